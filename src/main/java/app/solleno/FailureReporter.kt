/*
 * Reports certificate pinning failures for a host, and an app-config flag read through Koin on
 * each call picks one of two paths. With the flag off, a host is recorded in an in-memory set,
 * published as an error action and posted to the console address held by the shared PinningState.
 * While the host stays in that set, later failures for it are suppressed; a failed post removes
 * it. With the flag on, every failure is published and inserted into a repository, a persistent
 * counter triggers a pending-events pass on every fiftieth call, and older events are pruned. The
 * whole report path runs under the instance lock.
 */
package app.solleno

import android.app.Application
import android.content.Context
import app.sdk.context.SdkContextHolder as SDKContextManager
import app.credential.logging.Logger
import com.lanrilor.core.LanriLorDevice
import app.sdk.settings.ApplicationConfigProvider as AppSettingsContext
import com.lanrilor.sdk.context.SDKAction
import org.koin.core.KoinComponent
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.util.Collections

class FailureReporter(private val applicationContext: Context, private val state: PinningState) : KoinComponent {

    /**
     * Holds hosts already reported on the non-storing path; it lives only as long as this instance
     * and is read and written under the instance monitor.
     */
    private val errorHosts = HashSet<String>()

    /**
     * Builds the report bound for consoleHost, carrying the failing host and the device UID read
     * from context; sendFailureReport passes the application context.
     */
    fun createReportMessage(consoleHost: String, context: Context, host: String): CertFailureReport {
        return CertFailureReport(consoleHost, host, LanriLorDevice.getAwDeviceUid(context))
    }

    private fun reportToConsole(host: String) {
        // Capacity is 1 because only "Host" is put, and the map is wrapped read-only before it is
        // published.
        val actionParams = HashMap<String, Any>(1)
        actionParams["Host"] = host
        SDKContextManager.getSDKContext().stateManager.publishAction(SDKAction.ERROR, Collections.unmodifiableMap(actionParams))
    }

    /**
     * collects the pending ssl pinning failure events and deletes them if requested
     * @param shouldDelete whether to delete the collected events
     */
    fun reportPendingSSLFailures(shouldDelete: Boolean) {
        if (!isStoreSSLPinningFailureEnabled) {
            Logger.verbose(TAG, "Store SSL failure events feature flag is not enabled, skip reporting to batching endpoint")
            return
        }
        // Events are loaded even when shouldDelete is false; with true, exactly this loaded set is
        // deleted, so events inserted afterwards stay pending.
        val failures = getKoin().get<SSLPinningFailureRepository>().getPendingEvents()
            if (shouldDelete) {
                getKoin().get<SSLPinningFailureRepository>().deleteSSLPinningFailureEvents(failures)
            }
    }

    /**
     * check whether store ssl pinning failures is enabled in app config flag
     * @return ssl pinning storage is enabled then return true, else return false
     */
    private val isStoreSSLPinningFailureEnabled: Boolean
        get() {
            // The Koin-provided Application must implement AppSettingsContext or this cast throws
            // ClassCastException; a null flags map, a missing key or a non-Boolean value all yield
            // false.
            val appConfig = getKoin().get<Application>() as AppSettingsContext
            val flags = appConfig.flags
            return flags?.get("storeSSLPinningFailure") as? Boolean ?: false
        }

    fun report(sslPinningFailureHostRecord: SSLPinningFailureHostRecord): Boolean {
        with(sslPinningFailureHostRecord.hostName) {
            // Locks on the reporter itself, the same monitor @Synchronized recordErrorHost uses,
            // so the duplicate check, send and rollback run as one step against concurrent
            // reports.
            synchronized(this@FailureReporter) {
                if (!isStoreSSLPinningFailureEnabled) {
                    // false means the host is already in errorHosts, so nothing is published or
                    // sent and report returns false.
                    val recorded = recordErrorHost(this)
                    if (recorded) {
                        reportToConsole(this)
                        val success = sendFailureReport(this, state)
                        // Dropping the host on failure lets its next failure try again; hosts
                        // whose report succeeded stay in the set and are suppressed from then on.
                        if (!success) {
                            errorHosts.remove(this)
                        }
                        Logger.verbose(TAG, "trust failed for $this")
                        return success
                    }
                    return false
                }
                else {
                    // On this path every failure is published, repeats for the same host included,
                    // and errorHosts is never touched.
                    reportToConsole(this)
                    val recorded = getKoin().get<SSLPinningFailureRepository>().insertSSLPinningFailureEvent(sslPinningFailureHostRecord)
                    Logger.verbose(TAG, "trust failed for $this saved to db $recorded")

                    // shouldReport changes the stored counter, so it runs exactly once per stored
                    // failure.
                    if (shouldReport()) {
                        Logger.verbose(TAG, "number of events crossed 50, so reporting all pending events over un-secure network")
                        // false keeps the collected events in the repository.
                        reportPendingSSLFailures(false)
                    }
                    // delete older events
                    getKoin().get<SSLPinningFailureRepository>().deleteSSLPinningOlderEvents(3)
                    // The result is the repository insert's outcome, not that of any network send.
                    return recorded
                }
            }
        }
    }

    /**
     * send report for ssl pinning failure to the console
     * @param host THE host
     * @return true, if successful
     */
    private fun sendFailureReport(host: String, state: PinningState): Boolean {
        var result = false
        // The console address comes from the PinningState given at construction; when it is null
        // nothing is sent and false is returned.
        val consoleConnection = state.deviceServiceUri
        if (consoleConnection == null) {
            Logger.error(TAG, "no console connection to report ssl pinning error for host $host")
        }
        else {
            val consoleHost = consoleConnection.getOriginWithPort()
            val message = createReportMessage(consoleHost, applicationContext, host)
            try {
                // Execute the message
                message.send()
                // Only HTTP 200 counts as success; any other status returns false, so report
                // removes the host from errorHosts.
                result = message.responseStatusCode == HttpURLConnection.HTTP_OK
                if (result) {
                    Logger.info(TAG, "ssl pinning error report for host %s successful", host)
                }
                else {
                    Logger.error(TAG, "ssl pinning error report for host %s unsuccessful", host)
                }
            }
            catch (e: MalformedURLException) {
                // Only MalformedURLException is caught here, and it leaves result false.
                Logger.error(TAG, "reporting ssl cert pinning exception failed for host$host", e)
            }
        }
        return result
    }

    /**
     * return true if the pending ssl pinning failure events count is 50 else increment the counter
     */
    fun shouldReport(): Boolean {
        val preferences = SDKContextManager.getSDKContext().defaultStorage
        var shouldReport = false
        val count = preferences.getInt("pendingEvents", 0)
        val editor = preferences.edit()
        // Example: stored values 0 through 48 are incremented; the call that reads 49 removes the
        // key and returns true, so the next read defaults to 0 and every fiftieth call reports.
        // The counter lives in SDK default storage, so it persists across instances.
        if (count >= 49) {
            editor.remove("pendingEvents").apply()
            shouldReport = true
        }
        else {
            editor.putInt("pendingEvents", count + 1).apply()
        }
        return shouldReport
    }

    @Synchronized
    private fun recordErrorHost(host: String): Boolean {
        // Returns true only the first time a host is recorded; report already holds this monitor,
        // and reentrancy lets the call proceed.
        return if (errorHosts.contains(host)) {
            false
        }
        else {
            errorHosts.add(host)
            true
        }
    }

    companion object {
        private const val TAG = "CertFailureRpt"
    }
}
