package com.lanrilor.conditionalaccess

import android.content.Context
import app.util2.Reporter
import d.a.i.net.ServerAddress as HttpServerConnection
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.HttpPostMessage
import java.net.MalformedURLException

/**
 * HTTPMessage class that posts the device's details and receives the conditional access
 * configuration in answer; it takes the same arguments as [ReportDeviceInfoMessage].
 */
class FetchConfigurationMessage(private val serverUrl: String, private val payload: String, val hmac: ByteArray, val context: Context) : HttpPostMessage("") {

    /**
     * The configuration the server answered with, or null until a non-blank answer arrives.
     */
    var configuration: String? = null
        private set

    override fun send() {
        try {
            // The header is built and attached before super.send(), so the request that goes out
            // carries it.
            val hmacHeaderBuilder = HMACHeader.HMACHeaderBuilder().apply {
                withBody(hmac)
                withKey(context.packageName)
                withAlgorithm(LanriLorDevice.getAwDeviceUid(context))
            }
            setHMACHeader(hmacHeaderBuilder.build())
            super.send()
        } catch (e: MalformedURLException) {
            // A malformed server URL is only reported, and configuration keeps its value. Other
            // exceptions reach the caller.
            Reporter.error("Error fetching configuration from console", e)
        }
    }

    override fun getPostData(): ByteArray {
        return payload.toByteArray()
    }

    override fun getContentType(): String {
        return "application/json"
    }

    override fun onResponse(bytes: ByteArray?) {
        val message = bytes?.toString(Charsets.UTF_8)
        // A null or blank answer leaves configuration as it was, null if nothing arrived before.
        if (message.isNullOrBlank()) {
            Reporter.error("FetchConfigurationMsg", "No configuration was received from the server.")
        } else {
            configuration = message
        }
    }

    override fun getCustomHttpHeaders(): Map<String, String> {
        // Accept repeats the content type, asking the server to answer in JSON.
        return mapOf("Accept" to contentType)
    }

    override fun getServerAddress(): HttpServerConnection {
        return HttpServerConnection.parse(serverUrl, true)
    }
}
