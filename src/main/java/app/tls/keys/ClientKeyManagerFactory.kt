/*
 * Supplies per-host client-certificate KeyManagers for TLS from one shared factory instance.
 * getKeyManager gets the storage from the SDK context. It then reuses a cached
 * ClientTLSAuthKeyManager or builds one from the host's policy and key alias, attaches the current
 * key store and validates the first certificate of the chain before returning it. Validation may
 * tell the application, through RenewalCallback, that the certificate has expired or is due for
 * renewal. getSharedInstance and getKeyManager are synchronized, and the cache and notified-host
 * list are state held by that one instance.
 */
package app.tls.keys

import androidx.annotation.VisibleForTesting
import app.util2.CertificateUtils
import app.util2.Logger2
import com.lanrilor.sdk.context.SDKContext
import java.security.KeyStoreException
import java.security.cert.X509Certificate
import java.util.ArrayList
import javax.net.ssl.KeyManager

class ClientKeyManagerFactory {
    /**
     * Hosts already reported through RenewalCallback. Nothing in this class removes an entry, so a
     * host reported as due for renewal is not reported again when it later expires.
     */
    private val notifiedHosts = ArrayList<String>()

    companion object {
        private const val TAG = "ClientKeyManagerFactory"

        // Singleton class
        private var instance: ClientKeyManagerFactory? = null

        private fun getInstance(): ClientKeyManagerFactory? {
            return instance
        }

        private fun setInstance(factory: ClientKeyManagerFactory?) {
            instance = factory
        }

        // Synchronized so that concurrent first calls create only one factory.
        @JvmStatic
        @Synchronized
        fun getSharedInstance(): ClientKeyManagerFactory {
            if (getInstance() == null) {
                setInstance(ClientKeyManagerFactory())
            }

            return getInstance()!!
        }
    }

    /**
     * Keyed by host, and filled only when a manager is built with persist true.
     */
    private val cache = mutableMapOf<String, ClientTLSAuthKeyManager>()

    /**
     * Returns null when storage has no policy or no key alias for the host. With persist false,
     * the new manager is not cached and any earlier cached one for that host is dropped, so the
     * next call builds it again.
     */
    private fun createAndCacheKeyManager(host: String, storage: CertificateStorage, persist: Boolean): ClientTLSAuthKeyManager? {
        var clientKeyManager: ClientTLSAuthKeyManager? = null
        val policy = storage.getPolicy(host) ?: return null

        Logger2.info(TAG, "Building KeyManager for $host")
        val keyAlias = storage.getEntryAlias(host)
        if (keyAlias != null) {
            clientKeyManager = ClientTLSAuthKeyManager(host, keyAlias)
            if (persist) {
                cache[host] = clientKeyManager
            } else {
                cache.remove(host)
            }
        }

        return clientKeyManager
    }

    /**
     * Does nothing when the application context does not implement RenewalCallback. Otherwise the
     * callback runs at most once per host, receiving the state and expiry time passed in by
     * validateKeyManager.
     */
    fun notifyCallerOnCertExpiry(context: SDKContext, host: String, certificateState: Int, certExpTime: Long) {
        if (context.getContext() !is RenewalCallback) {
            Logger2.verbose(TAG, "Unable to notify the caller, as application class is not implementing ClientTLSCertificateRotationListener")
            return
        }

        if (!notifiedHosts.contains(host)) {
            (context.getContext() as RenewalCallback).onEntry(host, certificateState, certExpTime)
            Logger2.verbose(TAG, "Notified caller about the cert expiry")
            notifiedHosts.add(host)
        }
    }

    @VisibleForTesting
    fun validateKeyManager(keyManager: ClientTLSAuthKeyManager, sdkContext: SDKContext, renewalPolicy: CertificateRenewalPolicy?): Boolean {
        var retValue = true
        try {
            val certificateChain = keyManager.getCertificateChain(keyManager.alias)
            if (certificateChain != null) {
                if (!CertificateUtils.isCertificateValid(certificateChain[0])) {
                    retValue = false
                    // state 0: certificate is no longer valid
                    notifyCallerOnCertExpiry(
                        sdkContext,
                        keyManager.host,
                        0,
                        certificateChain[0].notAfter.time
                    )
                } else if (isCertificateRenewalRequired(certificateChain[0], renewalPolicy)) {
                    // state 1: certificate is still valid but due for renewal
                    notifyCallerOnCertExpiry(
                        sdkContext,
                        keyManager.host,
                        1,
                        certificateChain[0].notAfter.time
                    )
                }
            } else {
                retValue = false
            }
        } catch (ex: KeyStoreException) {
            Logger2.warn(TAG, "KeyStore error", ex)
            retValue = false
        }

        return retValue
    }

    fun isCertificateRenewalRequired(certificate: X509Certificate, renewalPolicy: CertificateRenewalPolicy?): Boolean {
        if (renewalPolicy != null) {
            val startDate = certificate.notBefore
            val expiryDate = certificate.notAfter
            val currentTime = System.currentTimeMillis()
            val overallCertificateValidity = expiryDate.time - startDate.time
            // A validity exactly equal to the minimum period falls into the short-lived branch.
            if (overallCertificateValidity > renewalPolicy.getMinValidityPeriodMillis()) {
                // long-lived certificate: renew within a fixed period before expiry
                val timeToExpiry = expiryDate.time - currentTime
                // With a rotate-before-expiry of 30 days, renewal is required once fewer than 30
                // days remain.
                if (timeToExpiry < renewalPolicy.getRotateBeforeExpiryMillis()) {
                    return true
                }
            } else {
                // short-lived certificate: renew once the given percentage of its validity has passed
                val timeSinceStart = currentTime - startDate.time
                // Comparing validity times percentage against elapsed time times 100 avoids a
                // division. With 10 days of validity and a percentage of 80, 800 is less than
                // elapsed times 100 once more than 8 days have passed.
                if ((overallCertificateValidity * renewalPolicy.getRotatePercentage()) < timeSinceStart * 100) {
                    return true
                }
            }
        }
        // A null policy never asks for renewal.
        return false
    }

    @Synchronized
    fun getKeyManager(host: String, sdkContext: SDKContext, persist: Boolean): Array<KeyManager>? {
        try {
            val storage = sdkContext.getCryptoProvider() ?: return null

            val keyManager = if (cache.containsKey(host))
                cache[host]!!
            else
                createAndCacheKeyManager(host, storage, persist)

            if (keyManager != null) {
                keyManager.setKeyStore(storage.getKeyStore())
                return if (validateKeyManager(keyManager, sdkContext, storage.getPolicy(host)))
                    arrayOf(keyManager)
                else null
            }

        } catch (e: Exception) {
            Logger2.error(TAG, "Unable to create key manager ", e)
        }

        return null
    }
}
