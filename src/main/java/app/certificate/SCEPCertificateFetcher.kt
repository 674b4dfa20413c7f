package app.certificate

import androidx.annotation.WorkerThread
import com.lanrilor.sdk.certificate.CertificateFetchResult

/**
 * A certificate fetcher that enrolls over SCEP. An identifier that it "has" is one whose enrollment is
 * pending with the SCEP server, so fetching it resumes that enrollment.
 */
interface SCEPCertificateFetcher : CertificateFetcher {

    @WorkerThread
    fun fetch(): CertificateFetchResult

    @WorkerThread
    fun fetch(identifier: String): CertificateFetchResult

    fun isSCEPCertificatePending(alias: String): Boolean

    /**
     * True only while an enrollment for the identifier is still pending.
     */
    override fun hasCertificate(identifier: String): Boolean = isSCEPCertificatePending(identifier)

    @Deprecated("fetch by identifier")
    override fun fetchCertificate(): CertificateFetchResult = fetch()

    override fun fetchCertificateById(identifier: String): CertificateFetchResult = fetch(identifier)
}
