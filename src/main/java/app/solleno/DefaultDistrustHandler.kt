package app.solleno

import android.os.Handler
import android.os.Looper
import app.settings2.SuccessListener
import app.settings2.TaskQueueManager
import app.util2.Logger2
import d.a.i.pinning.SSLPinningTrustService
import com.lanrilor.solleno.NetworkReachability
import com.lanrilor.solleno.SSLPinningContext
import com.lanrilor.solleno.TrustSpecs
import java.security.cert.X509Certificate
import java.util.concurrent.locks.ReentrantLock

/**
 * Handles pinning failures: reports them, retries pin fetches and notifies the pinning context.
 */
class DefaultDistrustHandler(
    networkCheck: NetworkReachability,
    pinningContext: SSLPinningContext,
    state: PinningState,
    reporter: FailureReporter,
    sslPinningTrustService: SSLPinningTrustService
) : PinningListener {

    private val networkReachability = networkCheck
    private val pinningContext = pinningContext
    private val pinningState = state
    private val failureReporter = reporter
    private val trustService = sslPinningTrustService
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Plain map, so every read and write on the queue path happens while LOCK is held;
     * onHostFailure writes to it without LOCK.
     */
    private val retryCounts = mutableMapOf<String, Int>()

    /**
     *
     *
     * Call to report a failed pin validation for a host once the network is reachable
     *
     * @param sslPinningFailureHostRecord describes the host whose trust failed
     * @param trustSpecs contains the pin data and a source enum which decides whether pins are fetched again
     * @param serverCACert is the certificate passed on to the pinning context
     */
    override fun onServerCertificate(
        sslPinningFailureHostRecord: SSLPinningFailureHostRecord,
        trustSpecs: TrustSpecs,
        serverCACert: X509Certificate
    ) {
        runIfNetworkReachable {
            reportPinValidationFailure(
                sslPinningFailureHostRecord,
                trustSpecs,
                serverCACert
            )
        }

    }

    private fun runIfNetworkReachable(block: () -> Unit) {
        val result = networkReachability.checkStatus("NetworkReachableQueue")
        Logger2.info("DefaultDistrustHandler", "runIfNetworkReachable() called $networkReachability")
        // A null result means no check was started, so the block is dropped rather than queued for
        // later.
        result?.let {
            it.withSuccessListener(object : SuccessListener<NetworkReachability.Status?> {
                override fun onSuccess(status: NetworkReachability.Status?) {
                    Logger2.info("DefaultDistrustHandler", "runIfNetworkReachable result for: $networkReachability -> $status")
                    // Only carrier data or local network status posts the block; a null or any
                    // other status drops this failure, which is never retried from here.
                    status?.let {
                        when (status) {
                            NetworkReachability.Status.REACHABLE_VIA_CARRIER_DATA_NETWORK,
                            NetworkReachability.Status.REACHABLE_VIA_LOCAL_AREA_NETWORK -> TaskQueueManager.getInstance()
                                .post("SSLDistrustQueue", block)

                            else -> {}

                        }
                    }
                }
            })
        }
    }

    /**
     *
     * Resets the pin fetch retry count for the given host.
     */
    override fun onHostFailure(hostname: String) {
        retryCounts[hostname] = 0
    }

    /**
     *
     *
     * Call when an ssl request for a host failed; notifies the pinning context on the main thread
     */
    override fun onCertificateFailure(
        host: String,
        trustSpecs: TrustSpecs,
        serverCACert: X509Certificate
    ) {
        Logger2.error("DefaultDistrustHandler", "ssl request for host $host failed")
        // This passes false, so a failed request is recorded as not being a pinning failure.
        pinningState.setSolleNoFailed(false)
        postRequestFailure(host, serverCACert)
    }


    private fun postRequestFailure(
        host: String,
        serverCACert: X509Certificate
    ) {
        // The context callback always runs on the main looper, whatever thread reported the
        // failure.
        mainHandler.post {
            pinningContext.onSSLPinningRequestFailure(
                host,
                serverCACert
            )
        }
    }

    /**
     *
     * Report any pending failures.
     */
    override fun onReachabilityChanged(reachable: Boolean) {
        failureReporter.reportPendingSSLFailures(reachable)
    }

    private fun reportPinValidationFailure(
        sslPinningFailureHostRecord: SSLPinningFailureHostRecord,
        trustSpecs: TrustSpecs,
        serverCACert: X509Certificate
    ) {
        // LOCK is shared by every instance, so reports and retry counts for all hosts are handled
        // one at a time; the finally block releases it even when reporting or fetching throws.
        LOCK.lock()

        try {
            Logger2.warn(
                "DefaultDistrustHandler",
                "ssl pin validation for host " + sslPinningFailureHostRecord.hostName + " failed"
            )
            failureReporter.report(sslPinningFailureHostRecord)
            // Pins are fetched again only when the failed specs came from the PIN source; other
            // sources are reported and passed on without a fetch.
            if (trustSpecs.source == TrustSpecs.Source.PIN) {
                retryPinFetch(sslPinningFailureHostRecord.hostName)
            }
            // The context is told even when the retry limit was reached, so every failure that
            // gets this far is still delivered.
            postValidationFailure(sslPinningFailureHostRecord.hostName, serverCACert)
        } finally {
            LOCK.unlock()
        }

    }

    private fun retryPinFetch(hostName: String) {
        val retryCount = retryCounts[hostName] ?: 0
        // Each host gets at most 3 pin fetches: counts 0, 1 and 2 pass and are raised to 1, 2 and
        // 3, after which every further failure is only logged until onHostFailure sets the count
        // back to 0.
        if (retryCount >= 3) {
            Logger2.verbose(
                "DefaultDistrustHandler",
                "Reached maximum retry for certificate pinning for $hostName"
            )
            return
        }

        retryCounts[hostName] = (retryCounts[hostName] ?: 0) + 1
        trustService.fetchPins(hostName)
    }

    private fun postValidationFailure(hostname: String, cert: X509Certificate) {
        mainHandler.post {
            pinningContext.onSSLPinningValidationFailure(hostname, cert)
        }
    }


    companion object {
        // overall lock for when access to any shared state in an instance is required.

        val LOCK = ReentrantLock()
    }
}
