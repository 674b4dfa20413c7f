/*
 * Host part for the stand-in servers that the app reaches over HTTPS (the catalog portal's client opens only
 * HttpsURLConnection): a self-signed certificate for 127.0.0.1, made once per machine with the JDK's keytool, the
 * server's TLS context from it, and a trust store holding it that the host's JVM trusts, as a device trusts the
 * portal's certificate authority. Not part of the product.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class TlsIdentity {

    private static final char[] PASSWORD = "standin".toCharArray();
    private static final String ALIAS = "standin";
    private static TlsIdentity instance;

    private final File keyStore;
    private final File trustStore;

    private TlsIdentity(File dir) throws IOException, GeneralSecurityException {
        keyStore = new File(dir, "standin-server.p12");
        trustStore = new File(dir, "standin-trust.p12");
        if (!keyStore.isFile() || !trustStore.isFile()) {
            dir.mkdirs();
            keyStore.delete();
            generate();
            writeTrustStore();
        }
    }

    /** The identity of this machine's stand-ins, made on first use. */
    public static synchronized TlsIdentity get() throws IOException {
        if (instance == null) {
            File dir = new File(System.getProperty("java.io.tmpdir"),
                    "standin-tls-" + System.getProperty("user.name", "user"));
            try {
                instance = new TlsIdentity(dir);
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return instance;
    }

    private void generate() throws IOException {
        String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        try {
            int status = process.waitFor();
            if (status != 0) {
                throw new IOException("keytool failed with status " + status);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    private KeyStore load(File file) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    private void writeTrustStore() throws IOException, GeneralSecurityException {
        Certificate certificate = load(keyStore).getCertificate(ALIAS);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry(ALIAS, certificate);
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trust.store(out, PASSWORD);
        }
    }

    /** The TLS context that a stand-in server answers with. */
    public SSLContext serverContext() throws IOException {
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(load(keyStore), PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Makes this JVM's default trust managers trust the stand-ins' certificate. */
    public void trustInThisProcess() {
        // These properties replace the JVM's default trust store rather than adding to it, so the
        // process then trusts only this certificate, unlike a device adding the portal's
        // authority; they apply only before the default SSL context is built.
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
