/*
 * Checks X509 certificate chains for revocation over OCSP and turns the outcome into a
 * RevocationCheckResponse that carries a usage policy built from numeric flags. configure must be
 * called before check, because check reads the stored config throughout and throws
 * CheckerInitializationException while it is still null. check validates the config, picks the
 * chain to query, checks trust, and then either reuses a still-valid cached response or runs the
 * native check through OpenSslCrypto. Every path shares one CertificateUsagePolicy.Builder: each
 * helper adds flags to it, and buildResponse turns it into the final policy.
 */
package app.revocation

import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import app.crypto.openssl.OpenSslCrypto
import app.util2.CertificateUtils
import app.util2.Logger2
import com.lanrilor.revocationcheck.CertificateChainAsList
import com.lanrilor.revocationcheck.CheckerInitializationException
import com.lanrilor.revocationcheck.EmptyCertificateChainException
import com.lanrilor.revocationcheck.RevocationCheckResponse
import com.lanrilor.sdk.certificate.CertificateManager
import java.security.cert.X509Certificate
import java.util.Arrays

class OcspRevocationChecker(
    private val certificateManager: CertificateManager,
    private val openSSLUtil: OpenSslCrypto,
    private val certUtils: CertificateUtils
) : RevocationChecker {

    /**
     * Null until configure runs; the many config!! reads after validateConfig rely on this having
     * been set.
     */
    private var config: RevocationCheckConfig? = null

    companion object {
        private const val TAG: String = "OCSPChecker"
    }

    override fun configure(revocationCheckConfig: RevocationCheckConfig) {
        this.config = revocationCheckConfig
    }

    override fun check(
        certificates: Array<X509Certificate>,
        revocationCheckResponse: RevocationCheckResponse?
    ): RevocationCheckResponse {
        Logger2.info(TAG, "check() called")
        if (certificates.isEmpty()) {
            throw EmptyCertificateChainException()
        }
        // The first element is treated as the leaf; its subject is used as the key for cache
        // matching.
        val clientCert = certificates[0]
        val certSubject: String = clientCert.subjectDN.name

        val usagePolicyBuilder = CertificateUsagePolicy.Builder()

        // A disabled check returns an empty envelope with no extra flags; a missing URL returns
        // one with flag 256. Either result gets the default expiry of 7.
        if (validateConfig(usagePolicyBuilder).not()) {
            return buildResponse(certSubject, usagePolicyBuilder = usagePolicyBuilder)
        }

        val trustedCerts: List<X509Certificate> = certificateManager.getTrustedCerts(config!!.getTrustStorePreference())
        val certChain: List<X509Certificate>? = getCertificateChainForRevocationCheck(certificates, trustedCerts)

        // Adds flags 64 and 1 when no chain could be formed, for example when buildChainToRoot
        // finds no path to a trusted cert.
        if (certChain.isNullOrEmpty()) {
            usagePolicyBuilder.addFlags(64)
            usagePolicyBuilder.addFlags(1)
            return buildResponse(certSubject, usagePolicyBuilder = usagePolicyBuilder)
        }

        // The Boolean result is not used; an untrusted chain only leaves flag 64 in the builder
        // and the check continues.
        validateCertificateChain(certificates, trustedCerts, usagePolicyBuilder)

        //Get cached envelope if verification is successful

        val responseToBuild = when {
            // The cached response is reused only if its subject equals the leaf subject and its
            // next update is still in the future. It is then rebuilt with expiry 0, but with this
            // call's builder.
            revocationCheckResponse != null && validateResponse(
                certificates,
                revocationCheckResponse
            ) -> {
                Logger2.info(TAG, "Using cache response for " + revocationCheckResponse.getSubject())
                buildResponse(certSubject,
                    expiryNoOfDays = 0,
                    envelope = revocationCheckResponse.getEnvelope(),
                    usagePolicyBuilder = usagePolicyBuilder)
            }
            else -> {
                val envelope: RevocationCheckResponse.Envelope =
                    executeRevocationCheck(
                        certSubject,
                        certChain,
                        trustedCerts,
                        usagePolicyBuilder
                    )

                // When the new check set flag 128 and the status TTL setting is 1,
                // keep the previous response's data instead of the new result
                if (revocationCheckResponse != null && usagePolicyBuilder.hasFlag(128)
                    && config!!.getRevocationStatusTtl() == 1) {
                    // A fresh builder drops the flags from this run except 128; the previous error
                    // flags are merged in, and allowUsage is carried over from the old policy.
                    val builder = CertificateUsagePolicy.Builder()
                    builder.addFlags(revocationCheckResponse.getUsagePolicy().getError())
                    builder.addFlags(128)
                    val usagePolicy = builder.build {
                        revocationCheckResponse.getUsagePolicy().getAllowUsage()
                    }
                    return RevocationCheckResponse(
                        revocationCheckResponse.getSubject(),
                        revocationCheckResponse.getNextUpdate(),
                        revocationCheckResponse.getRevocationStatus(),
                        revocationCheckResponse.isNonceVerified(),
                        revocationCheckResponse.isResponseVerified(),
                        revocationCheckResponse.getTtl(),
                        usagePolicy)
                }
                // The strictness setting is passed as the expiry count, replacing the default 7.
                buildResponse(certSubject,
                    config!!.getRevocationStrictness(),
                    envelope,
                    usagePolicyBuilder)
            }
        }
        return responseToBuild
    }

    /**
     * Status flags from the envelope are appended before the policy is built, so they are part of
     * the returned policy.
     */
    private fun buildResponse(
        certSubject: String,
        expiryNoOfDays: Int = 7,
        envelope: RevocationCheckResponse.Envelope = RevocationCheckResponse.Envelope(certSubject),
        usagePolicyBuilder: CertificateUsagePolicy.Builder
    ): RevocationCheckResponse {
        appendEnvelopeErrors(envelope, usagePolicyBuilder)
        return RevocationCheckResponse(
            envelope, buildPolicy(usagePolicyBuilder), expiryNoOfDays)
    }

    /**
     * The lambda gets an Int and returns true when it is 0. Config is read only when it is
     * nonzero, so with a 0 value this works even before configure.
     */
    @VisibleForTesting
    fun buildPolicy(
        builder: CertificateUsagePolicy.Builder
    ): CertificateUsagePolicy = builder.build {
            // no expiry is allowed when no flags are set or the status TTL setting is 0
            (it == 0 || config!!.getRevocationStatusTtl() == 0)
        }

    private fun executeRevocationCheck(
        certSubject: String,
        certChain: List<X509Certificate>,
        trustedCerts: List<X509Certificate>,
        usagePolicyBuilder: CertificateUsagePolicy.Builder
    ): RevocationCheckResponse.Envelope {
        Logger2.info(TAG, "executeRevocationCheck() $certSubject")
        val trustedCertsList = CertificateChainAsList(trustedCerts)
        var errorPolicyFlag = 0
        val envelope = RevocationCheckResponse.Envelope(certSubject)
        val certChainList = CertificateChainAsList(certChain)
        // A UseAia setting of 2, or an empty configured URL, passes null as the URL; any other
        // case passes the configured URL.
        val url = if (config!!.getRevocationCheckUseAia() == 2) {
            null
        } else if (TextUtils.isEmpty(config!!.getRevocationCheckUrl())) {
            null
        } else {
            config!!.getRevocationCheckUrl()
        }
        Logger2.verbose(TAG, "executing ocsp check over: $certSubject")
        // The native call fills the envelope in place and returns an Int code, where 0 means
        // success.
        val result: Int = openSSLUtil.checkSmimeCertValidity(
            certChainList,
            optionsFlag,
            url,
            envelope,
            trustedCertsList
        )
        if (result == 0) {
            Logger2.info(TAG, "Revocation check result for " + envelope.getCertSubject() + ": " + result)
        } else {
            Logger2.warn(
                TAG,
                "Revocation check failed for " + envelope.getCertSubject() + " with reason code: " + result
            )
            // the error codes -15 and -16 get an extra policy flag
            when (result) {
                -15 -> {
                    errorPolicyFlag = 256
                }
                -16 -> {
                    errorPolicyFlag = 128
                }
            }
            usagePolicyBuilder.addFlags(2)
            if (errorPolicyFlag != 0) {
                usagePolicyBuilder.addFlags(errorPolicyFlag)
            }
        }
        return envelope
    }

    /**
     * Recomputed from config on each read. Example: nonce enforced 1, UseAia 2 and check type 0
     * give 1 or 2, which is 3.
     */
    private val optionsFlag: Int
        get() = with(config) {
            var flag = 0
            if (this!!.getRevocationCheckNonceEnforced() == 1) {
                flag = flag or 1
            }

            if (this.getRevocationCheckUseAia() != 0) {
                flag = flag or 2
            }

            if (this.getRevocationCheckType() == 1) {
                flag = flag or 4
            }
            return@with flag
        }

    /**
     * Throws when configure was never called. A false return means check should stop early with
     * the flags added here.
     */
    private fun validateConfig(usagePolicyBuilder: CertificateUsagePolicy.Builder): Boolean {
        if (config == null) {
            throw CheckerInitializationException()
        }
        if (shouldDoRevocationCheck().not()) {
            Logger2.info(TAG, "Revocation check not setup/enabled, returning")
            return false
        }
        // Only a UseAia value of 0 requires a configured URL; any other value lets the check
        // continue without one.
        if (config!!.getRevocationCheckUseAia() == 0
            && TextUtils.isEmpty(config!!.getRevocationCheckUrl())
        ) {
            Logger2.info(TAG, "Revocation check URL not available")
            usagePolicyBuilder.addFlags(256)
            return false
        }
        return true
    }

    private fun validateCertificateChain(
        certificates: Array<X509Certificate>, trustedCerts: List<X509Certificate>,
        usagePolicyBuilder: CertificateUsagePolicy.Builder): Boolean {
        val isCertChainTrusted = certUtils.isChainTrusted(certificates, trustedCerts)
        if (isCertChainTrusted.not()) {
            usagePolicyBuilder.addFlags(64)
            return false
        }
        return true
    }

    private fun shouldDoRevocationCheck(): Boolean {
        return config!!.getRevocationCheckUsingOCSPEnabled() == 1
    }

    private fun validateResponse(
        certificates: Array<X509Certificate>,
        verifyResponse: RevocationCheckResponse
    ): Boolean {
        // This is an exact string match on the leaf subject. nextUpdate is compared against the
        // current epoch milliseconds, so a value equal to now counts as expired.
        val certSubject = verifyResponse.getSubject() == certificates[0].subjectDN.name
        val expiryDate = verifyResponse.getNextUpdate() > (System.currentTimeMillis())
        return certSubject && expiryDate
    }

    private fun getCertificateChainForRevocationCheck(
        certificates: Array<X509Certificate>,
        trustedCerts: List<X509Certificate>
    ): List<X509Certificate>? {
        // Check type 0 builds the full chain to a trusted root; any other type checks only the
        // leaf and its issuer.
        return if (config!!.getRevocationCheckType() == 0) {
            Logger2.info(TAG, "Check type : entire chain")
            certUtils.buildChainToRoot(certificates, trustedCerts)
        } else {
            // When checking for leaf cert status
            Logger2.info(TAG, "Check type : leaf cert")
            // The leaf cert and following cert (either ICA or CA) will be returned
            if (certificates.size < 2) {
                // A single certificate is paired with its issuer, looked up among the trusted
                // certs.
                return certUtils.getChainWithIssuer(certificates[0], trustedCerts)
            }
            // For input of 3 or more certs the result is [leaf, second]; the subList is a view
            // over the copied array, not the caller's array.
            return Arrays.asList(*Arrays.copyOf(certificates, certificates.size)).subList(0, 2)
        }
    }

    private fun appendEnvelopeErrors(envelope: RevocationCheckResponse.Envelope,
                                     policyHolder: CertificateUsagePolicy.Builder
    ) {
        Logger2.info(TAG, "Revocation Status from Envelope: " + envelope.getStatus())
        // Status 1 adds 32 and status 2 adds 16. Status 0 adds 8 when the nonce is enforced but
        // not verified, and 4 when the response is unverified. Any other status adds nothing.
        when (envelope.getStatus()) {
            1 -> policyHolder.addFlags(32)
            2 -> policyHolder.addFlags(16)
            0 -> {
                if (config!!.getRevocationCheckNonceEnforced() == 1) {
                    if (!envelope.getNonceVerified()) {
                        Logger2.info(TAG, "Nonce verification failed")
                        policyHolder.addFlags(8)
                    }
                }
                if (!envelope.getVerified()) {
                    Logger2.info(TAG, "Response verification failed")
                    policyHolder.addFlags(4)
                }
            }
        }
    }
}
