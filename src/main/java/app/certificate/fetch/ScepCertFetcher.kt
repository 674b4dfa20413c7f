/*
 * Enrolls a certificate through SCEP and turns the outcome into a fetch result. fetchCertificate
 * enrolls with a freshly generated password, then maps the helper's status: pending and failure
 * become result codes, and success exports the key store as Base64 PKCS#12 plus its password in
 * JSON. Each step is open and marked for testing, so it can be overridden.
 */
package app.certificate.fetch

import android.util.Base64
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.lanrilor.sdk.certificate.CertificateFetchResult
import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentDataModel
import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentHelper
import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentStatus
import com.lanrilor.sdk.certificate.scep.SCEPError
import com.lanrilor.sdk.certificate.scep.SCEPKeyStore
import app.util2.ByteConverter
import app.util2.RandomGenerator
import app.util2.Reporter
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

internal open class ScepCertFetcher(open val scepData: SCEPEnrollmentDataModel) {
    @WorkerThread
    open fun fetchCertificate(): CertificateFetchResult {
        val scepEnrollmentHelper = SCEPEnrollmentHelper()

        Reporter.verbose("ScepCertFetcher", "enrolling scep cert")

        scepEnrollmentHelper.enroll(scepData, generatePassword())

        // Result codes are 0 on success, -4 when pending, -5 when the key store cannot be
        // exported, and -1 to -3 from toResultCode on failure.
        return when (scepEnrollmentHelper.enrollmentStatus) {
            SCEPEnrollmentStatus.PENDING -> CertificateFetchResult(
                CertificateFetchResult.Status.PENDING,
                null,
                -4,
                null
            )

            SCEPEnrollmentStatus.FAILURE -> CertificateFetchResult(
                CertificateFetchResult.Status.FAILURE,
                null,
                toResultCode(scepEnrollmentHelper.scepError),
                null
            )

            // Any exception during export, not only the declared ones, is caught, so a successful
            // enrollment can still end as FAILURE with code -5.
            SCEPEnrollmentStatus.SUCCESS -> try {
                CertificateFetchResult(
                    CertificateFetchResult.Status.SUCCESS,
                    keyStoreToJson(scepEnrollmentHelper.scepKeyStore),
                    0,
                    null
                )
            } catch (ex: Exception) {
                Reporter.error("ScepCertFetcher", "Error converting SCEP keystore to JSON : ${ex.message}", ex)
                CertificateFetchResult(
                    CertificateFetchResult.Status.FAILURE,
                    null,
                    -5,
                    null
                )
            }
        }
    }

    @VisibleForTesting
    open fun generatePassword(): CharArray {
        // Sixteen random bytes are hex-encoded, which gives a password made only of hex
        // characters.
        val randomBytes = RandomGenerator.getRandomBytes(16)
        return ByteConverter.bytesToHex(randomBytes).toCharArray()
    }

    @VisibleForTesting
    @Throws(
        CertificateException::class,
        NoSuchAlgorithmException::class,
        KeyStoreException::class,
        IOException::class,
        JSONException::class
    )
    open fun keyStoreToJson(scepKeyStore: SCEPKeyStore): JSONObject {
        val byteOutputStream = ByteArrayOutputStream()
        // The key store is written out protected by its own password, and that same password goes
        // into the JSON because it is needed to open the Pkcs12 value.
        scepKeyStore.keyStore.store(byteOutputStream, scepKeyStore.password)

        // NO_WRAP keeps the Base64 text on a single line with no line breaks.
        val value = Base64.encodeToString(byteOutputStream.toByteArray(), Base64.NO_WRAP)
        val jsonObject = JSONObject()
        jsonObject.put("Pkcs12", value)
        jsonObject.put("Password", String(scepKeyStore.password))
        return jsonObject
    }

    // Maps a SCEP library error to a certificate fetch result code
    @VisibleForTesting
    open fun toResultCode(scepLibError: SCEPError) = when (scepLibError.errorCode) {
        // A network failure yields -1 and a key store failure -2; every other error code,
        // including unknown ones, falls to -3.
        SCEPError.NETWORK_ERROR.errorCode -> -1
        SCEPError.KEYSTORE_ERROR.errorCode -> -2
        else -> -3
    }
}
