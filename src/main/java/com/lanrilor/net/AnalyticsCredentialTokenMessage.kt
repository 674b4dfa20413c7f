/*
 * Fetches a JWT device token with a signed GET request to the token endpoint and keeps the "Token"
 * field of the reply. The host and udid are fixed when the object is built. send adds an HMAC
 * header from the SDK secret and package name before the parent send runs, and onResponse stores
 * the token in refreshTokenResponse for callers to read afterwards.
 */
package com.lanrilor.net

import d.a.i.net.ServerAddress as HttpServerConnection
import android.content.Context
import androidx.annotation.WorkerThread
import app.util2.Logger2
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named
import java.net.MalformedURLException

open class AnalyticsCredentialTokenMessage : HttpGetMessage(""), KoinComponent {

    private val udid: String by inject(named("udid"))

    /**
     * Reads udid during construction, so the "udid" Koin definition must exist before this object
     * is created.
     */
    private val tokenPath = "/DeviceServices/Devices/$udid/Token?TokenType=Jwt"

    /**
     * Copied once at construction, so later changes to the SDKDataModel hostname are not seen
     * here.
     */
    private var hostname = getKoin().get<SDKDataModel>().hostname
    internal var refreshTokenResponse: String? = null

    override fun getServerAddress(): HttpServerConnection {
        if(!hostname.startsWith("http")) {
            if(!hostname.startsWith("https")) {
                hostname = "https://$hostname"
            }
        }
        return HttpServerConnection.parse(hostname, true).apply {
            setPath(tokenPath)
        }
    }

    override fun onResponse(bytes: ByteArray) {
        if(responseStatusCode != HTTP_OK) {
            Logger2.error(TAG, "Error fetching analytics refresh token. HTTP Response Status" +
                    "code: $responseStatusCode")
            return
        }
        try {
            // optString gives an empty string when "Token" is absent, so an empty value means a
            // 200 reply without a token. On a non-200 status or bad JSON, the field keeps its
            // earlier value.
            refreshTokenResponse = String(bytes).let {tokenResponse ->
                JSONObject(tokenResponse).optString(TOKEN_RESPONSE_KEY)
            }
            Logger2.info(TAG, "Response : ${if (refreshTokenResponse.isNullOrEmpty()) "empty token" else "token received"}")
        } catch (jsonException: JSONException) {
            Logger2.error(TAG, "Invalid credential token response received", jsonException)
        }
    }

    @Throws(MalformedURLException::class)
    @WorkerThread
    override fun send() {
        // The secret is read at send time, unlike the hostname.
        val secretBytes = getKoin().get<SDKDataModel>().secret
        val sourceId = getKoin().get<Context>().packageName
        // Throws before any header is set or request sent when the hostname is blank.
        if(hostname.isNullOrBlank()) { throw IllegalArgumentException("Hostname cannot be empty") }
        setHMACHeader(HMACHeader(secretBytes, sourceId, udid))
        super.send()
    }

    companion object {
        private const val TAG = "AnalyticsCredentialToken"
        private const val HTTP_OK = 200
        private const val TOKEN_RESPONSE_KEY = "Token"
    }

}
