/*
 * An Apache HttpClient whose connection manager registers plain http on port 80 and https schemes,
 * built by the nested socket factory, for 443 and for each port in extraPorts.
 * createClientConnectionManager reads the port set through getPorts, so only ports added with
 * addPort before that method runs get registered. The nested factory takes its sockets from its
 * own TLS context and checks the host name on layered sockets.
 */
package d.a.i.net;

import app.util2.Logger2;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

@Deprecated
public class AwcmHttpClient extends DefaultHttpClient {

  /**
   * addPort and getPorts both use this same set, so a port added twice is kept once.
   */
  public Set<Integer> extraPorts = new HashSet<Integer>();

  public void addPort(int port) {
    getPorts().add(port);
  }

  /**
   * Builds a new factory on each call from an empty PKCS12 store loaded with a null stream and
   * password; any failure is logged and null is returned instead of throwing.
   */
  public final SSLSocketFactory createAllTrustSocketFactory() {
    SSLSocketFactory sslSocketFactory = null;

    try {
      KeyStore trustStore = KeyStore.getInstance("PKCS12");
      trustStore.load(null, null);
      sslSocketFactory = new AllTrustSocketFactory(trustStore);
      sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    } catch (Exception e) {
      Logger2.error("Could not create All Trust SSL Socket Factory.", e);
    }

    return sslSocketFactory;
  }

  /**
   * Registers http on 80 and https on 443 plus every extra port, each https scheme with its own socket factory.
   */
  @Override
  public ClientConnectionManager createClientConnectionManager() {
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(
            new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

    // Each scheme gets its own factory instance, so no two schemes share a TLS context.
    schemeRegistry.register(new Scheme("https", createAllTrustSocketFactory(), 443));

    for (int port : getPorts()) {
      schemeRegistry.register(
              new Scheme("https", createAllTrustSocketFactory(), port));
    }
    return new SingleClientConnManager(getParams(), schemeRegistry);
  }

  public Set<Integer> getPorts() {
    return extraPorts;
  }

  public class AllTrustSocketFactory extends SSLSocketFactory {
    /**
     * Set up when the factory is built; init below passes null for all three arguments, so the
     * default key managers, trust managers and random source are used.
     */
    public SSLContext sslContext = SSLContext.getInstance("TLS");

    public AllTrustSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
      super(truststore);

      sslContext.init(null, null, null);
    }
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
      // Layers TLS over an already connected socket, then checks the certificate against the host,
      // so a mismatch throws from verify before the socket is returned.
      Socket layered = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
      if (layered instanceof SSLSocket) {
        getHostnameVerifier().verify(host, (SSLSocket) layered);
      }
      return layered;
    }
    @Override
    public Socket createSocket() throws IOException {
      // Unconnected socket from the same context; no host name check is done here.
      return sslContext.getSocketFactory().createSocket();
    }
  }
}
