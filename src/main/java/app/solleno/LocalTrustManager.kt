/*
 * Checks server certificate chains against trust material stored as an app asset, either a PKCS12
 * store or a single X.509 CA certificate, picked by the TrustSpecs subtype. init builds a platform
 * X509TrustManager from that keystore and stores it before calling the superclass init. checkTrust
 * hands the chain to that manager and wraps any failure in SSLPinningCertificateException. init
 * must run first, or checkTrust throws IllegalStateException.
 */
package app.solleno

import android.content.Context
import app.util2.Logger2
import app.util2.StreamUtils
import com.lanrilor.solleno.SSLPinningCertificateException
import com.lanrilor.solleno.TrustSpecs
import java.io.InputStream
import java.net.InetAddress
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class LocalTrustManager(
    targetHost: String,
    trustSpecs: TrustSpecs
) : PinningTrustManager(targetHost, trustSpecs) {

    /**
     * Null until init runs, and stays null when no X509TrustManager could be built, which makes
     * every later checkTrust throw.
     */
    private var localTrustManager: X509TrustManager? = null

    companion object {
        private const val TAG = "LocalCertificateTrustManager"
    }

    override fun isTrustMaterialAvailable(): Boolean {
        // Returns true unconditionally, even before init or when building the trust manager
        // failed.
        return true
    }

    /**
     * Any failure, such as a missing asset or a wrong password, becomes a RuntimeException, and
     * the stream is closed in finally in both cases.
     */
    private fun loadP12KeyStore(context: Context, trustSpecs: TrustSpecs): KeyStore {
        require(trustSpecs is TrustSpecs.P12TrustSpecs)

        var caStream: InputStream? = null
        try {
            val assetManager = context.assets
            val keyStore = KeyStore.getInstance("PKCS12")
            caStream = assetManager.open(trustSpecs.assetId)
            val password = trustSpecs.password.toCharArray()
            keyStore.load(caStream, password)
            return keyStore
        } catch (e: Exception) {
            throw RuntimeException("could not load auto discovery trust store", e)
        } finally {
            caStream?.let { StreamUtils.closeQuietly(it) }
        }
    }

    private fun loadCaKeyStore(context: Context, trustSpecs: TrustSpecs): KeyStore {
        require(trustSpecs is TrustSpecs.CertificateTrustSpecs)

        val caFactory = CertificateFactory.getInstance("X.509")
        // The use block closes the asset stream even though the keystore is returned from inside
        // it.
        context.assets.open(trustSpecs.assetId).use { caStream ->
            val ca = caFactory.generateCertificate(caStream)
            Logger2.info(TAG, "ca=${(ca as X509Certificate).subjectDN}")

            val caKeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with null initialises an empty keystore, which must happen before
            // setCertificateEntry can be called.
            caKeyStore.load(null, null)
            caKeyStore.setCertificateEntry("ca", ca)
            return caKeyStore
        }
    }

    private fun createLocalTrustManager(context: Context): X509TrustManager? {
        // Keystore loading errors propagate out of init; only the factory errors below are logged
        // and turned into null.
        val keystore: KeyStore = when (val specs = trustSpecs) {
            is TrustSpecs.P12TrustSpecs -> loadP12KeyStore(context, specs)
            is TrustSpecs.CertificateTrustSpecs -> loadCaKeyStore(context, specs)
            else -> {
                throw IllegalArgumentException("Invalid trust specs")
            }
        }
        try {
            // Initialised with this keystore, the factory's trust anchors are the asset's entries
            // rather than the system CA store.
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keystore)

            for (trustManager in trustManagerFactory.trustManagers) {
                if (trustManager is X509TrustManager) {
                    return trustManager
                }
            }
            Logger2.warn(TAG, "A valid local trust manager was not found")
        } catch (e: Exception) {
            Logger2.error(TAG, "Could not create trust manager from asset credentials", e)
        }
        return null
    }

    @Throws(CertificateException::class)
    override fun checkTrust(host: InetAddress, chain: Array<X509Certificate>, authType: String) {
        // The host argument is not used; only the chain and authType are checked.
        val trustManager = localTrustManager ?: throw IllegalStateException("Local Trust Manager must not be null")

        try {
            trustManager.checkServerTrusted(chain, authType)
        } catch (ex: Exception) {
            // The exception is built with the configured targetHost, not the connecting address.
            throw SSLPinningCertificateException(targetHost, ex)
        }
    }

    override fun init(): PinningTrustManager {
        localTrustManager = createLocalTrustManager(applicationContext)
        super.init()
        return this
    }
}
