/*
 * Obtains a certificate for an identifier through SCEP enrollment, using enrollment data kept in
 * SCEPInfoStore. A fresh request runs enroll on a per-identifier SCEPEnrollmentHelper, and a
 * request already marked pending runs poll instead; getCertificateFetchResult then maps the
 * helper's status to a CertificateFetchResult. On success the key store is serialised to JSON,
 * optionally saved, and all per-identifier state is cleared. A pending result queues a Callable
 * that re-enters fetch(identifier) after the stored remaining time. The helper map, the callable
 * map and the info store are all keyed by the same identifier, and registered listeners hear about
 * every result of fetch(identifier).
 */
package app.certificate

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.login.passcode.SdkDataModelImpl
import app.certificate.CertificateFetchResponse.KeyStoreResponse
import app.certificate.CertificateFetchCallback as SCEPCertificateFetchListener
import app.settings2.TaskQueueManager as TaskQueue
import app.storage.CertificateStoreUtils as SDKKeyStoreUtils
import app.storage.SCEPInfoStore
import app.util2.ByteConverter
import app.util2.Logger2
import app.util2.RandomGenerator
import com.lanrilor.gateway.enums.ProxySetupType
import com.lanrilor.sdk.certificate.CertificateFetchResult
import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentDataModel
import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentHelper
import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentStatus
import com.lanrilor.sdk.certificate.scep.SCEPError
import com.lanrilor.sdk.certificate.scep.SCEPKeyStore
import com.lanrilor.sdk.certificate.scep.logging.SCEPLoggerRegistry
import com.lanrilor.sdk.certificate.scep.network.SCEPDataRequest
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.get
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.KeyStore
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap

/**
 * Each optional argument falls back when null: the maps to new empty ConcurrentHashMaps and the
 * queue to the shared TaskQueue instance, so tests can inject their own.
 */
class DefaultSCEPCertificateFetcher constructor(
    scepEnrollmentHelperMap: ConcurrentHashMap<String, SCEPEnrollmentHelper>? = null,
    certFetchCallableMap: ConcurrentHashMap<String, Callable<CertificateFetchResult>>? = null,
    taskQueue: TaskQueue? = null
) : SCEPCertificateFetcher, KoinComponent {

    /**
     * Holds one helper per identifier so that enroll and a later poll use the same object;
     * clearSCEPEnrollmentInfo removes the entry.
     */
    private val scepEnrollmentHelperMap: ConcurrentHashMap<String, SCEPEnrollmentHelper>

    /**
     * Both stores are resolved through Koin at construction, so their definitions must be
     * registered before this class is created.
     */
    private val sdkKeyStoreUtils: SDKKeyStoreUtils = get()
    private val scepInfoStore: SCEPInfoStore = get()
    /**
     * The set is backed by a ConcurrentHashMap, so notifyResult can iterate while other threads
     * change the set.
     */
    private val certificateFetchStatusListeners: MutableSet<SCEPCertificateFetchListener> =
        Collections.newSetFromMap(ConcurrentHashMap())
    /**
     * Keeps the callable last queued for each identifier, which lets a reschedule or a clear
     * cancel the earlier one.
     */
    private val certFetchCallableMap: ConcurrentHashMap<String, Callable<CertificateFetchResult>>
    private val taskQueue: TaskQueue
    init {
        // Registers a new ScepLogAdapter each time an instance is created.
        SCEPLoggerRegistry.registerLogger(ScepLogAdapter())

        this.scepEnrollmentHelperMap = scepEnrollmentHelperMap ?: ConcurrentHashMap()
        this.certFetchCallableMap = certFetchCallableMap ?: ConcurrentHashMap()
        this.taskQueue = taskQueue ?: TaskQueue.getInstance()
    }

    @WorkerThread
    override fun fetch(): CertificateFetchResult {
        // The no-argument fetch returns a FAILURE with code -3 and does not notify listeners.
        return CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -3, null)
    }

    @WorkerThread
    override fun fetch(identifier: String): CertificateFetchResult {
        // Missing enrollment data ends the fetch with code -8, and listeners are notified before
        // returning.
        val scepEnrollmentDataModel =
            scepInfoStore.getSCEPEnrollmentData(identifier)
                ?: return scepInstructionUnavailableResult.also { notifyResult(it) }

        // This check is reached only after the store has returned data for the identifier; an
        // empty identifier yields code -11.
        if (TextUtils.isEmpty(identifier)) {
            return getEmptyIdentifierResult().also { notifyResult(it) }
        }

        // An identifier already marked pending is polled with its stored transaction state;
        // otherwise a new enrollment is started.
        val result: CertificateFetchResult = if (isSCEPCertificatePending(identifier)) {
            fetchPendingCertificate(identifier, scepEnrollmentDataModel)
        } else {
            // Whether to connect directly is set on the shared request object before each network
            // call, from the current isMagEnabled value.
            SCEPDataRequest.getInstance().setUseDirectConnection(isMagEnabled)

            val scepEnrollmentHelper = scepEnrollmentHelperMap[identifier] ?: SCEPEnrollmentHelper()
            scepEnrollmentHelperMap[identifier] = scepEnrollmentHelper

            // randomKeyStorePassword produces a new value on every read, so each enroll gets its
            // own password.
            scepEnrollmentHelper.enroll(scepEnrollmentDataModel, randomKeyStorePassword)
            getCertificateFetchResult(identifier, scepEnrollmentHelper)
        }
        // SUCCESS stores and then clears; PENDING keeps the state and reschedules; every other
        // status clears. For example, a remaining time of 30000 ms queues a retry after 30000 ms,
        // and 0 queues it at once.
        when (result.status) {
            CertificateFetchResult.Status.SUCCESS -> {
                storeCert(identifier, result)
                clearSCEPEnrollmentInfo(identifier)
            }
            CertificateFetchResult.Status.PENDING -> {
                val remainingTimeMillis = scepInfoStore.getRemainingTimeMillis(identifier)
                fetchDelayed(identifier, remainingTimeMillis)
            }
            else -> {
                clearSCEPEnrollmentInfo(identifier)
            }
        }
        // Listeners are notified on each path that reaches this point, pending results included.
        notifyResult(result)
        return result
    }

    @VisibleForTesting
    internal fun fetchPendingCertificate(identifier: String, scepEnrollmentData: SCEPEnrollmentDataModel): CertificateFetchResult
    {
        // Once the retry limit is reached the pending transaction is deleted and FAILURE with code
        // -6 is returned, so the next fetch starts a new enrollment.
        if (scepInfoStore.isMaxRetryCountReached(identifier)) {
            Logger2.verbose(logTag, "Could not fetch a pending certificate using SCEP. Max retry limit reached \n                     for the same transaction ID. Next fetch will result in a new certificate fetch.")

            scepInfoStore.deletePendingInfo(identifier)
            return CertificateFetchResult(
                CertificateFetchResult.Status.FAILURE,
                null,
                -6,
                getPendingRetryDataModel(identifier)
            )
        }

        // Before the retry interval has passed, no network request is made; PENDING with code -7
        // makes fetch reschedule for the remaining time.
        if (!scepInfoStore.hasRetryTimeoutElapsed(identifier)) {
            val pendingRetryDataModel =
                getPendingRetryDataModel(identifier)
            Logger2.verbose(logTag,
                "SCEP certificate fetch: retry interval has not been reached. Time remaining: " +
                        pendingRetryDataModel.timeRemaining + " ms"
            )
            return CertificateFetchResult(CertificateFetchResult.Status.PENDING,
                null, -7,
                pendingRetryDataModel
            )
        }

        val scepPendingInfo =
            scepInfoStore.getSCEPPendingInfo(identifier)

        SCEPDataRequest.getInstance().setUseDirectConnection(isMagEnabled)

        var scepEnrollmentHelper = scepEnrollmentHelperMap[identifier]
        if (scepEnrollmentHelper == null) {
            scepEnrollmentHelper = SCEPEnrollmentHelper()
            scepEnrollmentHelperMap[identifier] = scepEnrollmentHelper
        }
        // poll continues the earlier transaction using the stored pending info instead of starting
        // a new one.
        scepEnrollmentHelper.poll(scepEnrollmentData, randomKeyStorePassword, scepPendingInfo)

        return getCertificateFetchResult(identifier, scepEnrollmentHelper)
    }

    @VisibleForTesting
    internal fun getCertificateFetchResult(identifier: String, scepEnrollmentHelper: SCEPEnrollmentHelper): CertificateFetchResult
    {
        // Only SUCCESS, FAILURE and PENDING return inside this when; any other status falls
        // through to code -4.
        when (scepEnrollmentHelper.enrollmentStatus) {
            SCEPEnrollmentStatus.SUCCESS -> {
                Logger2.verbose(logTag, "SCEP enrollment successful.")

                return try {
                    val jsonKeyStore = convertToJsonKeyStore(scepEnrollmentHelper.scepKeyStore)
                    // Loading with a null stream reinitialises the key store as empty, so the
                    // serialised JSON must be produced first, and the KeyStoreResponse holds a
                    // copy loaded from the serialised bytes.
                    val keyStoreCopy = KeyStore.getInstance(scepEnrollmentHelper.scepKeyStore.keyStore.type)
                    // Decoding the Pkcs12 field and loading it with the same password gives a copy
                    // that matches exactly the bytes placed in the JSON.
                    keyStoreCopy.load(
                        ByteArrayInputStream(Base64.decode(jsonKeyStore.getString(DEFAULT_JSON_FIELD_PKCS12), Base64.NO_WRAP)),
                        scepEnrollmentHelper.scepKeyStore.password
                    )
                    scepEnrollmentHelper.scepKeyStore.keyStore.load(null, scepEnrollmentHelper.scepKeyStore.password)
                    CertificateFetchResult(
                        CertificateFetchResult.Status.SUCCESS,
                        jsonKeyStore,
                        0,
                        null,
                        KeyStoreResponse(identifier, keyStoreCopy, scepEnrollmentHelper.scepKeyStore.password)
                    )
                } catch (e: Exception) {
                    // Any exception during serialisation or copying is turned into FAILURE with
                    // code -5.
                    Log.e(logTag, "Error converting SCEP keystore to JSON : " + e.message, e)
                    CertificateFetchResult(
                        CertificateFetchResult.Status.FAILURE,
                        null,
                        -5,
                        null
                    )
                }
            }
            SCEPEnrollmentStatus.FAILURE -> {
                val scepError = scepEnrollmentHelper.scepError
                Logger2.error(logTag, "SCEP enrollment failed. Error: " + scepError.errorDescription + "  code: " + scepError.errorCode)
                // A network error while a transaction is pending is reported as PENDING with code
                // 0, so fetch reschedules it instead of clearing it; any other error gives code
                // -3.
                return if (scepError.errorCode == SCEPError.NETWORK_ERROR.errorCode && isSCEPCertificatePending(identifier)) {
                    CertificateFetchResult(
                        CertificateFetchResult.Status.PENDING,
                        null,
                        0,
                        getPendingRetryDataModel(identifier)
                    )
                } else {
                    CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -3, null)
                }
            }
            SCEPEnrollmentStatus.PENDING -> {
                Logger2.verbose(logTag, "SCEP enrollment pending.")
                // The helper's pending info is saved before the retry model is built, so remaining
                // attempts and time are read from the updated store.
                scepEnrollmentHelper.scepPendingInfo?.let {
                    scepInfoStore.updatePendingInfo(identifier, it)
                }

                return CertificateFetchResult(
                    CertificateFetchResult.Status.PENDING,
                    null,
                    0,
                    getPendingRetryDataModel(identifier)
                )
            }
            else -> {}
        }
        Logger2.info(logTag, "Invalid SCEP enrollment status.")
        return CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -4, null)
    }

    @VisibleForTesting
    internal fun convertToJsonKeyStore(scepKeyStore: SCEPKeyStore): JSONObject {
        val outputStream = ByteArrayOutputStream()
        scepKeyStore.keyStore.store(outputStream, scepKeyStore.password)
        val keyStoreBytes = outputStream.toByteArray()

        val base64EncodedKeyStore =
            Base64.encodeToString(keyStoreBytes, Base64.NO_WRAP)
        val jsonObject = JSONObject()
        jsonObject.put(DEFAULT_JSON_FIELD_PKCS12, base64EncodedKeyStore)
        jsonObject.put(
            DEFAULT_JSON_FIELD_PASSWORD,
            String(scepKeyStore.password)
        )
        return jsonObject
    }

    private fun notifyResult(result: CertificateFetchResult) {
        for (listener in certificateFetchStatusListeners) {
            listener.onCertificateFetched(result)
        }
    }

    @VisibleForTesting
    internal fun fetchDelayed(identifier: String, delay: Long) {
        // Cancelling the earlier callable first leaves at most one queued retry per identifier.
        val scheduledCallable = certFetchCallableMap[identifier]
        if (scheduledCallable != null) {
            taskQueue.cancelCallable(TASK_FETCH_CERTIFICATE, scheduledCallable)
        }

        val callable = getNewCertFetchCallable(identifier)
        certFetchCallableMap[identifier] = callable

        // A delay of zero or less submits the fetch immediately instead of scheduling it.
        if (delay > 0) {
            taskQueue.submitDelayed(TASK_FETCH_CERTIFICATE, callable, delay)
        } else {
            taskQueue.submit(TASK_FETCH_CERTIFICATE, callable)
        }
    }

    private fun storeCert(identifier: String, certificateFetchResult: CertificateFetchResult) {
        try {
            // Saving happens only when the store enables it for this identifier and the result
            // carries a response.
            if (scepInfoStore.isSaveToKeyStoreEnabled(identifier)
                && certificateFetchResult.certificateFetchResponse != null
            ) {
                sdkKeyStoreUtils.saveCertificateResponse(certificateFetchResult.certificateFetchResponse)
            }
        } catch (e: Exception) {
            // Exceptions are logged and not rethrown, so fetch still goes on to clear state and
            // notify listeners.
            Logger2.error(logTag, "Exception while storing certificate", e)
        }
    }

    private fun getEmptyIdentifierResult(): CertificateFetchResult {
        return CertificateFetchResult(
            CertificateFetchResult.Status.FAILURE,
            null,
            -11,
            null
        )
    }

    override fun isSCEPCertificatePending(alias: String): Boolean {
        return scepInfoStore.isSCEPCertificatePending(alias)
    }

    @VisibleForTesting
    internal fun clearSCEPEnrollmentInfo(identifier: String) {
        // Removes the helper, the stored enrollment info and any queued retry, in that order, so
        // no retry for this identifier stays queued.
        scepEnrollmentHelperMap.remove(identifier)
        scepInfoStore.deleteSCEPEnrollmentInfo(identifier)
        val callable = certFetchCallableMap[identifier]
        if (callable != null) {
            taskQueue.cancelCallable(TASK_FETCH_CERTIFICATE, callable)
        }
        certFetchCallableMap.remove(identifier)
    }

    private fun getNewCertFetchCallable(identifier: String): Callable<CertificateFetchResult> {
        // The callable runs the full fetch(identifier), so a queued retry repeats every step,
        // including notification and possible rescheduling.
        return Callable { fetch(identifier) }
    }

    // Random password for the SCEP key store
    private val randomKeyStorePassword: CharArray
        /**
         * A getter rather than a stored value: every read builds a new password from 16 random
         * bytes converted to hex.
         */
        private get() = ByteConverter.bytesToHex(
            RandomGenerator.getRandomBytes(
                16.toByte()
            )
        ).toCharArray()

    private val scepInstructionUnavailableResult: CertificateFetchResult
        /**
         * Builds a new FAILURE result with code -8 on each read.
         */
        private get() = CertificateFetchResult(
            CertificateFetchResult.Status.FAILURE,
            null,
            -8,
            null
        )

    /**
     * Pairs the remaining attempts with the remaining milliseconds, both read from the store at
     * call time.
     */
    private fun getPendingRetryDataModel(identifier: String): PendingRetryDataModel {
        return PendingRetryDataModel(
            scepInfoStore.getRemainingAttempts(identifier),
            scepInfoStore.getRemainingTimeMillis(identifier)
        )
    }

    /**
     * Reads a new SdkDataModelImpl on each access; true only when the app tunnel is enabled and
     * the proxy setup type is MAG.
     */
    private val isMagEnabled: Boolean
        get() {
            val sdkDataModel = SdkDataModelImpl()
            return sdkDataModel.isAppTunnelEnabled && sdkDataModel.proxySetupType == ProxySetupType.MAG
        }

    companion object {
        private var logTag = "SCEPCertificateFetcher"
        /**
         * The same task name is used for submit, submitDelayed and cancelCallable, so cancellation
         * finds callables queued under it.
         */
        private const val TASK_FETCH_CERTIFICATE = "FetchCertificate"
        private const val DEFAULT_JSON_FIELD_PKCS12 = "Pkcs12"
        private const val DEFAULT_JSON_FIELD_PASSWORD = "Password"
    }
}
