/*
 * Binds to an in-package Android service that exposes an IApteligentService and uses it to hand
 * over an analytics credential token. connect() issues the bind under a class-wide lock and blocks
 * for up to two seconds on a one-shot latch, which the ServiceConnection releases when the binding
 * connects or drops. Helper fetches the token from the server and reports success or failure to
 * the service. It records the outcome in the SDK context's default storage under
 * "is_apteligent_token_fetched", then later reads that flag to decide whether to reset or wipe the
 * service's token state. The SDK context must not be idle before a token fetch.
 */
package com.lanrilor.apteligent

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.core.task.DefaultTaskExecutor
import app.sdk.context.SdkContextHolder
import app.telemetry.ApteligentServiceProvider
import app.util2.Logger2
import com.lanrilor.net.AnalyticsCredentialTokenMessage
import com.lanrilor.net.MDMStatusV1Message
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKStatusCode
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.vmware.awapteligentbridge.IApteligentService
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import java.net.HttpURLConnection
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Client for the Apteligent service.
 */
open class ApteligentServiceClient : KoinComponent {

    private val context: Context by inject()

    @set:VisibleForTesting
    open var service: IApteligentService? = null

    /**
     * Set before binding, so a bind that never connects is not retried; only onServiceDisconnected
     * clears it.
     */
    private var isConnectionAttempted: Boolean = false

    /**
     * One-shot: once counted down, every later await returns at once, so only the first connect
     * actually waits.
     */
    private val latch = CountDownLatch(1)

    @WorkerThread
    open fun connect() {
        if (service == null && !isConnectionAttempted) {
            // Locks on the class object, so binds are serialized across all instances, not just
            // this one.
            synchronized(ApteligentServiceClient::class) {
                isConnectionAttempted = true
                val intent = Intent("com.vmware.apteligentAwService")
                intent.`package` = context.packageName
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
                // Blocks the worker thread for at most two seconds; on timeout service stays null
                // and callers skip their service calls.
                latch.await(2, TimeUnit.SECONDS)
            }
        }
    }

    open class Helper : KoinComponent {
        open val sdkContext: SDKContext by inject()

        @Throws(LanriLorSDKException::class)
        open fun fetchAndSendAnalyticsToken() {
            // The lambda throws its own exception, so callers get LanriLorSDKException rather than
            // IllegalArgumentException when the context is idle.
            require(sdkContext.state != SDKContext.State.IDLE) {
                throw LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST)
            }
            // Runs off the caller's thread because connect() may block.
            DefaultTaskExecutor.runParallel {
                val accessTokenMessage = get<AnalyticsCredentialTokenMessage>()
                val serviceClient = get<ApteligentServiceClient>()
                serviceClient.connect()
                val service = serviceClient.service
                if (service != null) {
                    accessTokenMessage.send()
                    // Success needs both HTTP 200 and a nonblank refresh token; for example, a 200
                    // with an empty token takes the else branch and reports SERVER_ERROR.
                    if (accessTokenMessage.responseStatusCode == HttpURLConnection.HTTP_OK && !accessTokenMessage.refreshTokenResponse.isNullOrBlank()) {
                        val result = service.setStatus(accessTokenMessage.refreshTokenResponse, IApteligentService.StatusCode.SUCCESS)
                        // Only the token's hash code is logged, or 0 if it is null.
                        Logger2.verbose("ApteligentServiceClient", "Credential token fetched. Hash code: ${accessTokenMessage.refreshTokenResponse?.hashCode() ?: 0}")
                        // Stores the service's setStatus result, so the flag is true only if the
                        // service accepted the token.
                        sdkContext.defaultStorage.edit().putBoolean("is_apteligent_token_fetched", result).apply()
                    } else {
                        service.setStatus(null, IApteligentService.StatusCode.SERVER_ERROR)
                        Logger2.error("ApteligentServiceClient", "Error fetching lanrilor credentials token from device services. Response code: ${accessTokenMessage.responseStatusCode} and Refresh token: Not available")
                    }
                }
            }
        }

        @WorkerThread
        open fun notifySDKIsReady(): Void? {
            val prefs = sdkContext.defaultStorage
            val dataModel = get<SDKDataModel>()
            val serviceClient = get<ApteligentServiceClient>()
            val fetched = prefs.getBoolean("is_apteligent_token_fetched", false)
            // A reset happens only on MDM-managed devices whose token the service previously
            // accepted.
            if (fetched && dataModel.managedBy == MDMStatusV1Message.Response.ManagedBy.MDM) {
                serviceClient.connect()
                serviceClient.service?.reset()
            }
            return null
        }

        /**
         * Resets the token state in the Apteligent service and clears the stored fetched flag.
         */
        @WorkerThread
        open fun wipeTokensInApteligent(): Void? {
            val preferences = sdkContext.defaultStorage
            val serviceClient = get<ApteligentServiceClient>()
            val havePrefStored = preferences.getBoolean("is_apteligent_token_fetched", false)
            if (havePrefStored) {
                serviceClient.connect()
                serviceClient.service?.let {
                    it.setStatus(null, IApteligentService.StatusCode.RESET_PER_TENANT_MODE)
                    // The flag is removed, synchronously via commit, only when the service was
                    // reached; if binding failed it stays set so a later wipe can try again.
                    SdkContextHolder.getSDKContext().defaultStorage.edit().remove("is_apteligent_token_fetched").commit()
                    return null
                }
            }
            return null
        }
    }

    /**
     * Takes the service from the bound binder and releases [latch] once the binding settles.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // A binder of any other type leaves service null, yet the latch is still released.
            this@ApteligentServiceClient.service = (service as? ApteligentServiceProvider)?.service
            isConnectionAttempted = true
            latch.countDown()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            service = null
            // Clearing the flag lets the next connect() bind again.
            isConnectionAttempted = false
            latch.countDown()
        }
    }
}
