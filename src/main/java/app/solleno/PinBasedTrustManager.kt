/*
 * Trusts a server chain when one of its certificates has a public key whose hex encoding equals a
 * stored pin bound to the connecting host name. pinCerts maps each pin to the host it was loaded
 * for and to a certificate, if one is known. loadCerts fills it from CertPinRepository at init and
 * again on each check. checkTrust finds the first matching certificate from the leaf upward and
 * verifies the signatures below it. It then checks the host binding and compares the key with any
 * cached certificate before writing the certificate to the repository and the cache.
 */
package app.solleno

import android.annotation.SuppressLint
import android.text.TextUtils
import d.a.i.store.CertPinRepository
import d.a.pinning.CertificatePin
import app.util2.Logger2
import com.lanrilor.solleno.SSLPinningCertificateException
import com.lanrilor.solleno.TrustSpecs
import org.koin.java.KoinJavaComponent.get
import java.io.ByteArrayInputStream
import java.net.InetAddress
import java.security.GeneralSecurityException
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

@SuppressLint("DefaultLocale")
class PinBasedTrustManager(
    targetHost: String,
    trustSpecs: TrustSpecs
) : PinningTrustManager(targetHost, trustSpecs) {

    companion object {
        private const val TAG = "PinBasedTrustManager"
    }

    /**
     * Keyed by pin; first is the host name the pin was last loaded for, second is the stored or
     * last accepted certificate, or null when there is none or it could not be parsed.
     */
    private val pinCerts = mutableMapOf<String, Pair<String,X509Certificate?>>()
    /**
     * Resolved from Koin during construction, so a CertPinRepository definition must already be
     * registered.
     */
    private val certPinRepository: CertPinRepository = get(CertPinRepository::class.java)

    private fun getPin(certificate: X509Certificate): String {
        val publicKey = certificate.publicKey.encoded
        // The pin is the full encoded public key as uppercase hex, not a hash of it.
        return HexUtils.bytesToHex(publicKey).uppercase()
    }

    private fun getCachedCertificate(pin: String): X509Certificate? {
        return pinCerts[pin]?.second
    }

    private fun cacheCertificate(pin: String, certificate: X509Certificate) {
        // Only pins already in the map are updated; an unknown pin is ignored, so caching never
        // adds entries.
        val pair = pinCerts[pin]
        pair?.let {
            pinCerts[pin] = it.first to certificate
        }
    }

    @Throws(CertificateException::class)
    private fun verifyHostname(
        address: InetAddress,
        pin: String
    ) {
        Logger2.info(TAG, "verifyHostname called for host = %s", address)
        // getHostName may do a reverse lookup; if it yields nothing, the literal address must then
        // equal the stored host name.
        var hostName = address.hostName
        if (hostName.isNullOrEmpty()) {
            hostName = address.hostAddress
            Logger2.warn(TAG, "verifyHostname: could not resolve host. using host address %s", hostName)
        }

        val pairDataValues = if (pinCerts.containsKey(pin)) pinCerts[pin] else null

        if (pairDataValues == null) {
            throw SSLPinningCertificateException(hostName, "no pins match hostname $hostName")
        }

        val matchingHost = pairDataValues.first
        Logger2.info(TAG, "verifyHostname: using matchingHost = %s", matchingHost)
        // Case-insensitive, so "Example.com" matches "example.com"; a pin last loaded for another
        // host fails here.
        val matches = hostName.equals(matchingHost, ignoreCase = true)
        if (!matches) {
            Logger2.warn(TAG, "verifyHostname: hostname pin mismatch")
            throw SSLPinningCertificateException(hostName, "hostname pin mismatch for host $hostName")
        }
    }


    override fun checkTrust(
        host: InetAddress,
        chain: Array<X509Certificate>,
        authType: String
    ) {

        // Pins for the connecting host are loaded on each check and added to the map, so a pin
        // shared with another host is bound to this host again. Entries already loaded are never
        // removed.
        val hostname = host.hostName
        // With a blank host name nothing is loaded, and only pins loaded earlier can match.
        if (hostname != null && !hostname.isBlank()) {
            loadCerts(hostname)
        }

        var certPin: String? = null
        var certificate: X509Certificate? = null
        for (serverCertificate in chain) {
            certificate = serverCertificate
            val pin = getPin(certificate)

            certPin = matchPin(pin)

            // Walks from the leaf upward and stops at the first certificate whose key encoding
            // equals a known pin, so later matches are never considered.
            if (certPin == null || certPin.isBlank()) continue else break
        }

        // An empty chain leaves both values null and ends here.
        if (certPin == null || certPin.isBlank() || certificate == null) {
            throw CertificateException("Certificate pin match not found for $host")
        } else {
            Logger2.info(TAG, "Pin found for $host")
        }

        // Each certificate from the leaf up to the pinned one must be signed by the next; with the
        // pin at index 2, index 0 is checked against 1 and 1 against 2, and a pinned leaf needs no
        // check.
        verifyChainLinks(chain, chain.indexOf(certificate), host)
        verifyHostname(host, certPin)
        // The key comparison runs only when a certificate is already cached for this pin; on the
        // first match the certificate is accepted and cached.
        if (hasCertificateCache(certPin) && !validatePinCache(certPin, certificate!!)) {
            throw SSLPinningCertificateException(host.hostName, "Certificate match not found")
        }
        // Whether the repository update succeeds is ignored.
        saveCertificate(certPin, certificate!!)
        cacheCertificate(certPin, certificate)
    }

    override fun isTrustMaterialAvailable(): Boolean {
        // False until loadCerts has put at least one pin in the map.
        return pinCerts.isNotEmpty()
    }

    @Throws(CertificateException::class)
    private fun verifyChainLinks(chain: Array<out X509Certificate>, upTo: Int, host: InetAddress) {
        // Because i runs below upTo, i + 1 never passes the pinned index.
        for (i in 0 until upTo) {
            try {
                chain[i].verify(chain[i + 1].publicKey)
            } catch (e: GeneralSecurityException) {
                throw CertificateException("Certificate chain is not valid for $host", e)
            }
        }
    }

    private fun hasCertificateCache(pin: String): Boolean {
        return pinCerts[pin]?.second != null
    }

    private fun validatePinCache(
        pin: String,
        certificate: X509Certificate
    ): Boolean {
        val cachedCertificate = getCachedCertificate(pin)
        // Callers check hasCertificateCache first, so the cached certificate is non-null here.
        val isValid = PublicKeyComparator.publicKeysEqual(certificate.publicKey, cachedCertificate!!.publicKey)
        if (!isValid) {
            Logger2.error(TAG, "validatePinCache: public key content for pin $pin not equal")
        }
        return isValid
    }

    private fun saveCertificate(
        pin: String,
        certificate: X509Certificate
    ): Boolean {
        // getCertPinRecord receives this pin value and looks records up by value.
        val entryPin = pin.uppercase()
        // Returns false when no record holds the pin; when several do, only the first is updated.
        val certPinRecord = getCertPinRecord(entryPin) ?: return false

        try {
            certPinRecord.certificate = certificate.encoded
            // True only when updatePin reports a count above zero.
            return certPinRepository.updatePin(certPinRecord) > 0
        } catch (e: CertificateEncodingException) {
            throw RuntimeException("could not get x509 certificate encoding", e)
        }
    }

    private fun getCertPinRecord(hostname: String): CertificatePin? {
        val certPinRecords = certPinRepository.findPinsByValues(hostname)
        return if (certPinRecords.isNotEmpty()) {
            certPinRecords[0]
        } else
            null
    }

    private fun loadCerts(hostname: String) {
        // If there is no record for the host name, the map is left unchanged.
        val entry = certPinRepository.findByHostname(hostname)

        if (entry != null) {
            try {
                val certFactory = CertificateFactory.getInstance("X.509")
                val pins = certPinRepository.findPinsByIds(entry.recordId)
                Logger2.info(TAG, "loadCerts: loading ${pins.size} pins for host $hostname")
                for (pin in pins) {
                    val currentPin = pin.pin
                    // Stored bytes that cannot be parsed are logged and kept as null, so the pin
                    // still matches but has nothing to compare against.
                    val certificate: X509Certificate? = pin.certificate?.let {
                        try {
                            certFactory.generateCertificate(ByteArrayInputStream(it)) as X509Certificate
                        } catch(e:CertificateException) {
                            Logger2.error(TAG, "could not read certificate", e)
                            null
                        }
                    }
                    // Replaces any existing entry for the same pin, including its host name and
                    // cached certificate.
                    pinCerts[currentPin] =  hostname to certificate
                }
            } catch (e: CertificateException) {
                // Only the factory lookup can reach this catch, because parse errors are caught
                // per pin above.
                throw RuntimeException("could not get x509 certificate factory", e)
            }
        }
    }



    override fun init(): PinningTrustManager {
        // Pins for the configured targetHost are loaded before the superclass init runs.
        loadCerts(targetHost)
        super.init()
        return this
    }

    private fun matchPin(currentPin: String) : String?  {
        // Returns the map's own key, so the later lookups use its exact casing.
        for (pin in pinCerts.keys) {
            if (!TextUtils.isEmpty(pin)) {
                // The pin must equal the full hex of the encoded public key, case-insensitive.
                if (currentPin.equals(pin, ignoreCase = true)) {
                    return pin
                }
            }
        }
        return null
    }
}
