/*
 * Validates server certificate chains by handing the pin comparison to subclasses through
 * checkTrust and isTrustMaterialAvailable, with the platform's default trust manager as fallback.
 * onHandshakeStart must run before checkServerTrusted reaches the pin check, because remoteHost is
 * lateinit and reading it earlier throws UninitializedPropertyAccessException. init loads the
 * system trust manager; until it runs, systemTrustManager is null and the fallback call is
 * skipped. Matches and mismatches are forwarded to the Koin-provided PinningListener, and a
 * mismatch throws only under strict validation, otherwise deferring to system validation.
 */
package app.solleno

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.credential.logging.Logger
import com.lanrilor.solleno.SSLPinningCertificateException
import com.lanrilor.solleno.TrustSpecs
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import org.koin.java.KoinJavaComponent.get
import java.net.InetAddress
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * X509Trust Manager implementation for SSL pinning.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
abstract class PinningTrustManager (val targetHost: String, val trustSpecs: TrustSpecs) : X509TrustManager, PinnedSocketFactory.HandshakeListener {

    /**
     * Both are resolved from the global Koin container at construction, so Koin must be started
     * before any subclass is created.
     */
    protected val applicationContext: Context = get(Context::class.java)
    private val distrustHandler: PinningListener = get(PinningListener::class.java)

    private lateinit var remoteHost: InetAddress
    /**
     * Set only by onHandshakeStart and stays 0 until then; it goes into the failure record.
     */
    private var remotePort = 0
    private var systemTrustManager: X509TrustManager? = null

    override fun onHandshakeStart(host: InetAddress, port: Int) {
        remoteHost = host
        remotePort = port
    }

    @Suppress("unused") // Required by Trust Manager override
    override fun checkClientTrusted(certs: Array<out X509Certificate>?, authType: String?) {
        // Throws on every call, so this manager cannot authenticate clients.
        throw UnsupportedOperationException()
    }

    // Trust Manager constraints require that we throw an exception if we mean for a trust check to fail,
    // So we wrap all trust exceptions and rethrow.
    @Suppress("RethrowCaughtException")
    @Throws(CertificateException::class)
    override fun checkServerTrusted(certs: Array<X509Certificate>, authType: String) {
        when {
            // An empty chain is rejected before the trust-material check, so it fails even when no
            // pins exist.
            certs.isEmpty() -> {
                Logger.verbose(TAG, "No Certificate chain from server")
                throw CertificateException(MSG_FAILURE)
            }
            // Without pin material the chain goes only to system validation, and no listener
            // callback fires.
            !isTrustMaterialAvailable() -> {
                Logger.verbose(TAG, "Trust Material unavailable")
                validateCertWithSystemTrustStore(certs, authType)
                return
            }
        }

        // LEAF depth pins only the first (server) certificate of the chain as delivered; any other depth
        // passes the whole chain to checkTrust.
        val certificateToCheck = if(trustSpecs.depth == TrustSpecs.Depth.LEAF) {
            arrayOf(certs.first())
        }
        else {
            certs
        }

        try {
            Logger.info(TAG, "Checking trust with ${trustSpecs.depth}")
            // checkTrust signals a mismatch by throwing; any Exception, not only
            // CertificateException, lands in the catch below.
            checkTrust(remoteHost, certificateToCheck, authType)

            // Reached only after a match; an empty host name on the resolved address skips the
            // callback.
            if(remoteHost.hostName.isNotEmpty()) {
                distrustHandler.onHostFailure(remoteHost.hostName)
            }

            Logger.verbose(TAG, "checkServerTrusted: Server certificate pin match for $remoteHost")
            val serverUrl = get(SDKDataModel::class.java).hostname
            // Reachability is signalled only when the SDK hostname is non-empty and contains
            // targetHost as a substring, e.g. hostname "a.b.c" with targetHost "b.c".
            if (serverUrl.isNotEmpty() && get(SDKDataModel::class.java).hostname.contains(targetHost)) {
                Logger.verbose(TAG, "Secure connection available with console, reporting SSL failures")
                distrustHandler.onReachabilityChanged(true)
            }
        }
        catch (ex: Exception) {
            Logger.warn(TAG, "checkServerTrusted: Error matching certificate -> ${ex.message}")
            // The record carries targetHost rather than the resolved address, and the last
            // certificate checked: the leaf itself for LEAF depth, otherwise the last certificate
            // of the delivered chain.
            distrustHandler.onServerCertificate(
                SSLPinningFailureHostRecord(targetHost, remotePort, 0L),
                trustSpecs,
                certificateToCheck.last()
            )

            // Validation is strict if any of three sources says so: the stored setting for this
            // context, the global flag, or the spec's own strict field.
            if(performStrictValidation()) {
                distrustHandler.onCertificateFailure(targetHost, trustSpecs, certificateToCheck.last())
                Logger.error(TAG, "checkServerTrusted: Failing request")
                throw SSLPinningCertificateException(remoteHost.hostName, ex.message.orEmpty())
            }

            // In non-strict mode a pin mismatch is tolerated when the system trust store accepts
            // the chain; a system rejection propagates its CertificateException.
            validateCertWithSystemTrustStore(certs, authType)
        }
    }

    @Throws(CertificateException::class)
    protected abstract fun checkTrust(inetAddress: InetAddress, certificates: Array<X509Certificate>, authType: String)

    protected abstract fun isTrustMaterialAvailable(): Boolean

    private fun performStrictValidation(): Boolean {
        return PinningState.isStrictPinningEnabled(applicationContext) || PinningState.companion.isStrictModeFlagSet() || trustSpecs.strict
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        // Returns an empty issuer list, so no acceptable CAs are advertised.
        return arrayOf()
    }

    private fun validateCertWithSystemTrustStore(certs: Array<X509Certificate>, authType: String) {
        Logger.info(TAG, "Validating server trust with system trust manager")
        systemTrustManager?.checkServerTrusted(certs, authType)
        Logger.info(TAG, "Certificated trusted by system.")
    }

    @VisibleForTesting
    fun getSystemTrustManager(): X509TrustManager {
        try {
            // Initializing with a null KeyStore loads the platform's default CA store; the first
            // trust manager is cast to X509TrustManager, and a missing algorithm is rethrown as
            // IllegalArgumentException.
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(null as KeyStore?)

            return tmf.trustManagers[0] as X509TrustManager
        } catch (e: NoSuchAlgorithmException) {
            throw IllegalArgumentException(e)
        }
    }

    /**
     * Open so subclasses can extend setup; returning this lets construction and init be chained.
     */
    open fun init(): PinningTrustManager {
        systemTrustManager = getSystemTrustManager()
        return this
    }

    companion object {
        private const val TAG = "ExtendedX509TrustManager"
        private const val MSG_FAILURE = "SSL pinning failure enforced: No server certificate"
    }
}
