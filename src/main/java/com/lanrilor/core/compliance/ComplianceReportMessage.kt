/*
 * Builds the HTTP POST that carries one compliance report, with the JSON payload as its body. A
 * url without an http prefix gets an https scheme. send attaches an HMAC header built from the
 * secret, the app package name and the device id, then hands off to the base class.
 */
package com.lanrilor.core.compliance

import android.content.Context
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.HttpPostMessage
import d.a.i.net.ServerAddress as HttpServerConnection
import app.util2.Logger2
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.qualifier.named
import java.net.MalformedURLException

class ComplianceReportMessage(
    private var url: String,
    private val hmac: ByteArray,
    private val payloadData: String
) : HttpPostMessage(""), KoinComponent {

    private val context: Context by inject()

    override fun getContentType(): String {
        return "application/json"
    }

    override fun getPostData(): ByteArray {
        Logger2.info("ComplianceRepMsg", "Post data on $url for compliance reporting: $payloadData")
        return payloadData.toByteArray()
    }

    override fun getServerAddress(): HttpServerConnection {
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = "https://$url"
        }
        return HttpServerConnection.parse(url, true)
    }

    override fun send() {
        try {
            val packageName = context.packageName
            val deviceUid = get<String>(named("udid"))
            val hmacHeader = HMACHeader(hmac, packageName, deviceUid)
            setHMACHeader(hmacHeader)
            super.send()
        } catch (e: MalformedURLException) {
            Logger2.error("Error sending report to console", e)
        }
    }
}
