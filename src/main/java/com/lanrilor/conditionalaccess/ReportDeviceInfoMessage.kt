/*
 * Sends a JSON device-info payload as an HTTP POST to the server URL given at construction, with
 * an HMAC header attached. send() builds that header from the hmac bytes, the app's package name
 * and the device UID, then hands off to the base class's send. The base class is expected to pull
 * the address, body, content type and headers from the overridden getters. onResponse only logs
 * what came back.
 */
package com.lanrilor.conditionalaccess

import android.content.Context
import app.util2.Reporter
import d.a.i.net.ServerAddress as HttpServerConnection
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.HttpPostMessage
import org.koin.core.KoinComponent
import java.net.MalformedURLException

/**
 * HTTPMessage class for reporting device info.
 */
class ReportDeviceInfoMessage(private val serverUrl: String, private val payload: String, val hmac: ByteArray, val context: Context) : HttpPostMessage(""), KoinComponent {

    override fun send() {
        try {
            val hmacHeaderBuilder = HMACHeader.HMACHeaderBuilder().apply {
                withBody(hmac)
                withKey(context.packageName)
                withAlgorithm(LanriLorDevice.getAwDeviceUid(context))
            }
            // The header has to be set before super.send() so that it goes out with the request. A
            // MalformedURLException from either step is logged and swallowed, not rethrown.
            setHMACHeader(hmacHeaderBuilder.build())
            super.send()
        } catch (e: MalformedURLException) {
            Reporter.error("Error sending report to console", e)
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
        // A null byte array and a body that decodes to blank text are both logged as no response.
        if (message.isNullOrBlank()) {
            Reporter.error("ReportDeviceInfoMsg", "No response was received from the server.")
        } else {
            Reporter.info("ReportDeviceInfoMsg", "Response received from server: $message")
        }
    }

    override fun getCustomHttpHeaders(): Map<String, String> {
        // Accept reuses the content type, so the server is asked to reply in JSON too.
        return mapOf("Accept" to contentType)
    }

    override fun getServerAddress(): HttpServerConnection {
        return HttpServerConnection.parse(serverUrl, true)
    }
}
