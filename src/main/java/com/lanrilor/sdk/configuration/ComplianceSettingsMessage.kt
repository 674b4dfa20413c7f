/*
 * Fetches a compliance settings payload with an HMAC-signed HTTP GET and passes it to a callback.
 * Helper returns the stored payload without a request unless a forced fetch is asked for, the SDK
 * is idle or nothing is stored. Otherwise it reads the endpoint and key secret, gets a message
 * from Koin with those as parameters, and sends it on a parallel task. The response handlers set a
 * payload field and a success flag, which the success listener reads after send returns to choose
 * the callback's arguments.
 */
package com.lanrilor.sdk.configuration

import android.content.Context
import d.a.i.net.ETagManager
import app.sdk.context.KeyMaterial
import app.settings2.FailureListener
import app.settings2.SuccessListener
import app.core.task.DefaultTaskExecutor as TaskExecutor
import app.util2.ByteArrayUtils
import app.util2.Logger2
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.HttpGetMessage
import d.a.i.net.ServerAddress as HttpServerConnection
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf
import java.net.HttpURLConnection
import java.net.MalformedURLException

class ComplianceSettingsMessage(private val url: String, private val hmac: ByteArray, private val context: Context) : HttpGetMessage("") {

    /**
     * A null payload can mean three things: the field was never set, the server sent 304, or a 200
     * response had an empty body. The last two also set the success flag to true.
     */
    internal var complianceSettingsPayload: String? = null
        private set
    internal var isPayloadFetchSuccessful = false
        private set

    override fun getServerAddress(): HttpServerConnection {
        return HttpServerConnection.parse(url, true)
    }

    override fun getContentType(): String {
        return CONTENT_TYPE
    }

    override fun handleNotModifiedResponse(connection: HttpURLConnection?) {
        Logger2.verbose(TAG, "Compliance settings not modified")
        // A null payload with the success flag set tells Helper to fall back to the cached
        // payload.
        complianceSettingsPayload = null
        isPayloadFetchSuccessful = true
    }

    override fun onResponse(bytes: ByteArray?) {
        Logger2.info(TAG, "Response code: $responseStatusCode")
        var payload: String? = null
        // Any status other than 200 or 204 leaves both fields as they were.
        when (responseStatusCode) {
            HttpURLConnection.HTTP_OK -> {
                // An empty 200 body stores null with success true, so Helper handles it the same
                // way as a 304 and returns the cached payload.
                if (bytes != null && bytes.isNotEmpty()) {
                    Logger2.info(TAG, "Response : ${String(bytes, Charsets.UTF_8)}")
                    payload = String(bytes, Charsets.UTF_8)
                } else {
                    Logger2.error(TAG, "Compliance not received from endpoint")
                }
                complianceSettingsPayload = payload
                isPayloadFetchSuccessful = true
            }
            HttpURLConnection.HTTP_NO_CONTENT -> {
                // No content is treated as an empty payload
                complianceSettingsPayload = ""
                isPayloadFetchSuccessful = true
            }
        }
    }

    override fun send() {
        try {
            // The header is built from the key secret as the body, the package name as the key,
            // the device uid in the algorithm slot and the stored ETag for this server address as
            // the suffix. It is set before super.send so the request carries it.
            val httpHeader = HMACHeader.HMACHeaderBuilder().apply {
                withBody(hmac)
                withKey(context.packageName)
                withAlgorithm(LanriLorDevice.getAwDeviceUid(context))
                withSuffix(ETagManager.INSTANCE.getEtag(serverAddress.toString()))
            }.build()
            setHMACHeader(httpHeader)
            super.send()
        } catch (e : MalformedURLException) {
            Logger2.error("Error sending report to console", e)
        }
    }

    class Helper : KoinComponent {

        fun fetchComplianceSettings(forceFetch : Boolean, callback : (compliancePayload: String, isPayloadFetchSuccessful: Boolean)->Unit) {
            Logger2.info(TAG, " Start Fetching compliance setting")

            val sdkContext = get<SDKContext>()
            val keyMaterial: KeyMaterial = get<SDKDataModel>()
            val defaultPreferences = sdkContext.defaultStorage

            // In the IDLE state the stored value is ignored, so a fetch proceeds even when
            // forceFetch is false.
            val cachedPayload = if (sdkContext.state == SDKContext.State.IDLE) "" else
                defaultPreferences.getString("complianceSettings", "")
            // Example: if a stored payload exists and forceFetch is false, the callback receives
            // that payload with false and no request is made.
            if (!cachedPayload.isNullOrBlank() && !forceFetch) {
                Logger2.info(TAG, "Compliance settings already present")
                callback.invoke(cachedPayload, false)
                return
            }

            val complianceWatchEndpoint = sdkContext.preferencesProvider.getBundle("OnDeviceCompliancePolicies").getString("SdkComplianceDeliveryEndpoint", "")
            val hmac = keyMaterial.secret

            // If the endpoint is blank or the secret is all zero, no request is made and the
            // callback receives the placeholder with false.
            if (complianceWatchEndpoint.isNullOrBlank() || ByteArrayUtils.isAllZero(hmac)) {
                callback.invoke("Dummy failure payload", false)
                return
            }

            // Koin receives the endpoint and secret as parameters, which fill the url and hmac
            // constructor arguments.
            val complianceSettingsMessage : ComplianceSettingsMessage =
                    get { parametersOf(complianceWatchEndpoint, hmac)}
            TaskExecutor.runParallel(
                    SuccessListener {
                        // A successful fetch without a payload (not modified) keeps the cached payload
                        val latestPayload = if (complianceSettingsMessage.isPayloadFetchSuccessful && complianceSettingsMessage.complianceSettingsPayload == null)
                            // A null payload on any other outcome (an unhandled status, or a send
                            // that never set the fields) yields the failure placeholder.
                            cachedPayload!! else complianceSettingsMessage.complianceSettingsPayload ?: "Dummy failure payload"
                        // Example: a 304 passes the cached payload with true; a 500 passes the
                        // placeholder with false.
                        callback.invoke(latestPayload, complianceSettingsMessage.isPayloadFetchSuccessful)
                    },
                    FailureListener { callback.invoke("Dummy failure payload", false) },
                    {
                        Logger2.info(TAG, "Compliance fetch initiated on endpoint: $complianceWatchEndpoint")
                        // The success listener reads the message fields only after this send has
                        // returned.
                        complianceSettingsMessage.send()
                    }
            )
        }
    }
}

private const val TAG = "ComplianceSettingsMessage"
private const val CONTENT_TYPE = "application/json"
