package app.storage

import java.security.cert.X509Certificate

/**
 * What a certificate may be used for, read from its key usage and extended key usage extensions.
 */
object CertificateUsageChecker {
    /**
     * These are bit positions in the boolean array that getKeyUsage returns.
     */
    private const val DIGITAL_SIGNATURE = 0
    private const val NON_REPUDIATION = 1
    private const val KEY_ENCIPHERMENT = 2
    private const val CLIENT_AUTH = "1.3.6.1.5.5.7.3.2"
    private const val EMAIL_PROTECTION = "1.3.6.1.5.5.7.3.4"

    /**
     * A missing key usage extension (null), or an array too short to hold the bit, reads as false.
     */
    private fun hasKeyUsage(certificate: X509Certificate, bit: Int): Boolean =
        certificate.keyUsage?.let { it.size > bit && it[bit] } ?: false

    /**
     * A parsing error in the extension reads as null, the same as a certificate without the
     * extension.
     */
    private fun extendedUsage(certificate: X509Certificate): List<String>? =
        try {
            certificate.extendedKeyUsage
        } catch (e: Exception) {
            null
        }

    /** Client authentication: named in the extended key usage, or signing keys when none is given. */
    @JvmStatic
    fun isTlsCertificate(certificate: X509Certificate): Boolean {
        val extended = extendedUsage(certificate)
        // When the extended key usage is present it alone decides; the digital signature bit
        // counts only when that extension is absent.
        return extended?.contains(CLIENT_AUTH) ?: hasKeyUsage(certificate, DIGITAL_SIGNATURE)
    }

    @JvmStatic
    fun allowsKeyEncipherment(certificate: X509Certificate): Boolean = hasKeyUsage(certificate, KEY_ENCIPHERMENT)

    /** Signing of messages: non-repudiation, or a signing key meant for e-mail protection. */
    @JvmStatic
    fun isSigningCertificate(certificate: X509Certificate): Boolean {
        if (hasKeyUsage(certificate, NON_REPUDIATION)) {
            return true
        }
        val extended = extendedUsage(certificate)
        // Without non-repudiation, both the e-mail protection purpose and the digital signature
        // bit are needed.
        return extended != null && extended.contains(EMAIL_PROTECTION) && hasKeyUsage(certificate, DIGITAL_SIGNATURE)
    }
}
