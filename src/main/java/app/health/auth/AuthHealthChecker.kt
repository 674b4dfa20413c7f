package app.health.auth

import android.os.Bundle
import android.os.ResultReceiver

import androidx.annotation.VisibleForTesting

import com.lanrilor.afw.lib.AfwApp
import com.lanrilor.agent.hub.ConsoleVersionMessage

import app.util.DefaultSchedulerProvider
import app.util.SchedulerProvider
import app.util2.Reporter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import java.net.HttpURLConnection
import java.net.MalformedURLException

/**
 * This class is responsible of checking the reachability of health-check URLs. Usage:
 * ```
 * val healthCheckResults: ResultReceiver = getResultReceiver()
 * AuthHealthChecker().checkUemHealth(url, healthCheckResults)
 * ```
 * The above code checks the health of UEM url in background, and the result will be sent to the
 * given [ResultReceiver] using [ResultReceiver.send] API. If the health check succeeds, the result
 * code 1 will be used, otherwise 0 will be used.
 *
 * The [Bundle] passed to [ResultReceiver.onReceiveResult] contains the int 1 under the key
 * "auth_health_check_result_key".
 */
open class AuthHealthChecker {
    companion object {
        private const val TAG = "AuthHealthCheckUtils"
    }

    /**
     * This method checks the health of [awUrl] and [vidmUrl] in background, and reports the aggregated
     * result to [resultReceiver]
     */
    @JvmOverloads
    open fun checkUemAndVidmHealth(
        awUrl: String, vidmUrl: String, resultReceiver: ResultReceiver,
        dispatcherProvider: SchedulerProvider = DefaultSchedulerProvider()
    ) {
        // A new scope is created per call and never cancelled, so the check outlives the caller;
        // the result arrives only through resultReceiver.
        CoroutineScope(dispatcherProvider.computeScheduler).launch {
            val uemHealthFlag = async { isUemHealthy(awUrl) }

            val vidmHealthFlag = async { isUrlReachable(vidmUrl) }
            // Both checks already run concurrently; the `&&` means a false UEM result skips
            // awaiting the VIDM check, but it still runs inside the scope.
            sendHealthCheckResult(uemHealthFlag.await() && vidmHealthFlag.await(), resultReceiver)
        }
    }

    /**
     * This method checks the health of [url] in background, and reports the result to [resultReceiver]
     */
    @JvmOverloads
    open fun checkUemHealth(
        url: String, resultReceiver: ResultReceiver,
        dispatcherProvider: SchedulerProvider = DefaultSchedulerProvider()
    ) {
        CoroutineScope(dispatcherProvider.computeScheduler).launch {
            val isUemHealthy = isUemHealthy(url)
            sendHealthCheckResult(isUemHealthy, resultReceiver)
        }
    }

    @VisibleForTesting
    open fun isUrlReachable(url: String): Boolean {
        // Only an exact 200 counts as reachable; redirects and other 2xx codes report unhealthy.
        return AfwApp.getAppContext().client.getStatusCode(url) == HttpURLConnection.HTTP_OK
    }

    @VisibleForTesting
    open fun isUemHealthy(url: String): Boolean {
        val consoleVersionMessage = ConsoleVersionMessage(url)
        return try {
            consoleVersionMessage.send()
            // A forbidden response is retried once against the device management url
            if (consoleVersionMessage.responseStatusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                Reporter.verbose(TAG, " Using device management url")
                // A fresh message is built for the retry rather than reusing the first one, so its
                // status code reflects only the device management request.
                val deviceManagementMessage = ConsoleVersionMessage(url)
                deviceManagementMessage.useDeviceManagement()
                deviceManagementMessage.send()
                Reporter.verbose(TAG, " UEM health check status code: ${deviceManagementMessage.responseStatusCode}")
                (deviceManagementMessage.responseStatusCode == HttpURLConnection.HTTP_OK)
            } else {
                Reporter.verbose(TAG, " UEM health check status code: ${consoleVersionMessage.responseStatusCode}")
                (consoleVersionMessage.responseStatusCode == HttpURLConnection.HTTP_OK)
            }
        } catch (e: MalformedURLException) {
            Reporter.error(TAG, "Exception while sending ConsoleVersionMessage", e)
            false
        }
    }

    @VisibleForTesting
    open fun sendHealthCheckResult(result: Boolean, resultReceiver: ResultReceiver) {
        Reporter.verbose(TAG, " Sending health check result $result")
        val bundle = Bundle().apply {
            putInt(
                "auth_health_check_result_key",
                1
            )
        }
        // The result code carries the outcome (1 healthy, 0 not); the bundle holds 1 under the key
        // in both cases, so receivers must read the code.
        if (result) {
            resultReceiver.send(1, bundle)
        } else {
            resultReceiver.send(0, bundle)
        }

    }
}
