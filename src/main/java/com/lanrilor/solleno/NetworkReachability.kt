/*
 * Decides whether the console host can be reached. It first checks the device's active network,
 * then sends a status message to the host held in SDK storage. checkStatus runs this check on a
 * named task queue and keeps one shared future: while a check is pending, every caller gets that
 * same future. Once the check is done, the next call schedules a fresh one after timeout
 * milliseconds. doCheckStatus turns the outcome into a Status. It separates mobile networks from
 * all others, and replies carrying the x-aw-version header from any other answer.
 */
package com.lanrilor.solleno

import android.content.Context
import android.net.ConnectivityManager
import androidx.annotation.WorkerThread
import androidx.core.util.Pair
import app.util2.Reporter
import app.sdk.context.SdkContextHolder as SDKContextManager
import app.settings2.TaskFuture as CallbackFuture
import app.settings2.SuccessListener as IFutureSuccessCallback
import app.settings2.TaskQueueManager
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.MDMStatusV2Message
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import java.net.MalformedURLException
import java.util.concurrent.Callable

/**
 * This class is used to ascertain the reachability of the LanriLor endpoint
 * and report the connectivity status.
 */
class NetworkReachability {
    companion object {
        var TAG = NetworkReachability::class.java.simpleName

        // Delay in ms before a repeated status check is run
        var timeout = 5000
    }

    private val appContext: Context = org.koin.java.KoinJavaComponent.get<Context>(Context::class.java)

    /**
     * Holds the latest scheduled check. It is only read and replaced inside the synchronized block
     * in checkStatus.
     */
    private var future: CallbackFuture<Status>? = null

    /**
     * Returns the network status as (connected or connecting, network type).
     */
    val networkStatus: Pair<Boolean, Int>
        get() {
            val connectivityManager =
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null) {
                return Pair(
                    networkInfo.isConnectedOrConnecting,
                    networkInfo.type
                )
            }
            // With no active network, the result is (false, -1). doCheckStatus then returns
            // UNREACHABLE without sending anything.
            return Pair(false, -1)
        }

    /**
     * Checks the connectivity status to the LanriLor console.
     */
    @WorkerThread
    private fun doCheckStatus(context: Context): Status {
        val netStatus = networkStatus
        if (netStatus.first != true) {
            return Status.UNREACHABLE
        } else {
            val isMobile = isMobileNetwork(netStatus.second!!)
            val sdkContext = SDKContextManager.getSDKContext()
            val storage = sdkContext.defaultStorage
            val sdkDataModel = org.koin.java.KoinJavaComponent.get<SDKDataModel>(SDKDataModel::class.java)
            val hmacToken = sdkDataModel.secret
            val deviceUID = LanriLorDevice.getAwDeviceUid(context)
            // Because a default is passed, the elvis throw only fires if getString itself returns
            // null.
            val serverAddress = storage.getString("host", "")
                ?: throw IllegalArgumentException("aw host is null")
            // Same builder calls as ReportDeviceInfoMessage.send, but the body here is the SDK
            // data model's secret.
            val header = HMACHeader.HMACHeaderBuilder().apply {
                withBody(hmacToken)
                withKey(context.packageName)
                withAlgorithm(deviceUID)
            }.build()
            val deviceStatusV2Message = NoPinningDeviceStatusMessage(deviceUID, serverAddress, header)
            try {
                deviceStatusV2Message.send()
                val statusCode = deviceStatusV2Message.responseStatusCode
                // The code treats these two status codes as a console timeout, as its log line
                // says. Any other code counts as a reply, and the reply's headers decide the
                // result.
                val status = if ((statusCode == 557) ||
                    (statusCode == 553)) {
                    Reporter.warn(
                        TAG,
                        "timeout waiting for response ($statusCode) from console, marking unavailable"
                    )

                    Status.UNREACHABLE
                } else {
                    // Only the header's presence is checked, not its value. A reply without it
                    // means the network is up but the responder is not counted as the console.
                    if (deviceStatusV2Message.hasAwVersionHeader()) {
                        Reporter.verbose(
                            TAG,
                            "received a correct AW response from console endpoint, marking reachable"
                        )
                        // Example: an active network of type TYPE_MOBILE plus the header gives
                        // REACHABLE_VIA_CARRIER_DATA_NETWORK. A Wi-Fi network plus the header
                        // gives REACHABLE_VIA_LOCAL_AREA_NETWORK.
                        if (isMobile) {
                            Status.REACHABLE_VIA_CARRIER_DATA_NETWORK
                        } else {
                            Status.REACHABLE_VIA_LOCAL_AREA_NETWORK
                        }
                    } else {
                        Status.CONNECTED_UNREACHABLE
                    }
                }

                return status
            } catch (e: MalformedURLException) {
                // A bad host string is rethrown as IllegalArgumentException, which skips the after
                // callback in checkStatus.
                throw IllegalArgumentException("malformed url", e)
            }
        }
    }

    /**
     * Checks the connectivity status to the LanriLor console.
     *
     * Returns [Status.REACHABLE_VIA_CARRIER_DATA_NETWORK],
     * [Status.REACHABLE_VIA_LOCAL_AREA_NETWORK], [Status.CONNECTED_UNREACHABLE],
     * or [Status.UNREACHABLE] based on status result.
     *
     * taskQueue the task queue the check runs on.
     * after the callback that will receive the request status.
     */
    @JvmOverloads
    fun checkStatus(taskQueue: String, after: IFutureSuccessCallback<Status>? = null): CallbackFuture<Status>? {
        synchronized(this) {
            // Only one check is outstanding at a time. If one is still pending, it is returned
            // unchanged, and this caller's after callback is never registered.
            if (future == null || future!!.isDone()) {
                val condition = object : Callable<Status> {
                    override fun call(): Status {
                        val status = doCheckStatus(appContext)
                        // The callback runs on the queue thread before call returns, so it sees
                        // the status before the future completes.
                        after?.onSuccess(status)
                        return status
                    }
                }
                // Example: the very first call runs the check at once. A call made after that
                // check finished waits timeout (5000 ms) before checking again, which spaces out
                // repeated checks.
                future = if (future == null) {
                    TaskQueueManager.getInstance().submit(taskQueue, condition)
                } else {
                    TaskQueueManager.getInstance().submitDelayed(taskQueue, condition, timeout.toLong())
                }
            }

            return future
        }
    }

    private fun isMobileNetwork(networkType: Int): Boolean {
        return networkType == ConnectivityManager.TYPE_MOBILE || networkType == ConnectivityManager.TYPE_MOBILE_DUN
    }

    /**
     * Status of the reachability of the LanriLor endpoint.
     */
    enum class Status {
        REACHABLE_VIA_CARRIER_DATA_NETWORK,
        REACHABLE_VIA_LOCAL_AREA_NETWORK,
        CONNECTED_UNREACHABLE,
        UNREACHABLE
    }

    /**
     * This is an extension of the MDMStatusV2Message class that uses the default trust type
     * and its own connection and socket timeouts.
     */
    internal class NoPinningDeviceStatusMessage(deviceUID: String, host: String, hmacHeader: HMACHeader) : MDMStatusV2Message("", deviceUID, host, hmacHeader) {
        /**
         * Uses the default trust type instead of whatever the base message uses.
         */
        override fun getTrustType(): TrustType {
            return TrustType.DEFAULT
        }

        /**
         * A 5000 ms socket timeout and a 2500 ms connect timeout keep the probe short on a dead
         * network.
         */
        override fun getSoTimeout(): Int {
            return 5000
        }

        override fun getConnectionTimeout(): Int {
            return 2500
        }

        fun hasAwVersionHeader(): Boolean {
            val responseHeaders = responseHeaders
            return responseHeaders.containsKey("x-aw-version");
        }
    }

}
