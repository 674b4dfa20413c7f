/*
 * Sends the device id to the Android Enterprise migration endpoint and turns the reply into public
 * fields that the caller reads afterwards. A successful body goes through onResponse, which copies
 * the account type, account email, user-created flag and AOSP flag. A non-OK status goes through
 * handleNotOKResponse, which records a retry delay for HTTP 429 or an error text for any other
 * status. The fields hold their defaults until these run, and failureReason stays empty after a
 * reply that parses fully.
 */
package com.lanrilor.agent.delegate.afw.migration.network

import androidx.annotation.VisibleForTesting
import app.hmac.HmacRequest
import app.util2.Reporter
import d.a.i.net.ServerAddress
import com.lanrilor.afw.lib.AfwApp
import com.lanrilor.core.LanriLorDevice
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.HttpURLConnection

open class AndroidEnterpriseMigrationEndpointMessage @JvmOverloads constructor(
    serverConnection: ServerAddress,
    userAgent: String = AfwApp.getUserAgentString(),
    private val deviceID: String = LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext())
) : MigrationMessage(serverConnection, userAgent), HmacRequest {

    /**
     * Any key missing from the reply leaves its default, so 0, null or false can mean either that
     * the value was absent or that the server sent it.
     */
    open var androidEnterpriseAccountType = 0
    open var androidEnterpriseAccountEmail: String? = null
    open var newGsuiteAccountCreation = false
    open var isAOSPEnabled = false
    open var retryAfter: Long? = null
    open var failureReason = ""

    override fun getPostDataInput(): InputStream {
        val requestData = JSONObject()
        requestData.put("udid", deviceID)
        val stringData = requestData.toString()

        return ByteArrayInputStream(stringData.toByteArray())
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun handleNotOKResponse(connection: HttpURLConnection?) {
        connection?.let {
            if (429 == it.responseCode) { // too many requests
                val retryAfterHeaderValue = connection.getHeaderField("Retry-After")
                // Only a whole-number header parses: "120" gives 120, while a date-form value or a
                // missing header leaves null.
                retryAfter = retryAfterHeaderValue?.toLongOrNull()
            } else {
                // For example, a 503 with body "down" becomes "503 (down)".
                val errorMsg = "${connection.responseCode} (${getServerResponseAsString(connection)})"
                Reporter.error("AndroidEnterpriseMigrationEndpointMessage", "Migration Endpoint request failed: $errorMsg")
                failureReason = errorMsg
            }
        }
    }

    override fun onResponse(bytes: ByteArray?) {
        if (bytes == null || bytes.isEmpty()) {
            failureReason = "No response"
            Reporter.error("AndroidEnterpriseMigrationEndpointMessage", failureReason)
            return
        }

        // Catches a body made only of whitespace, which would otherwise fail JSON parsing with a
        // less specific reason.
        if (String(bytes).isBlank()) {
            failureReason = "Empty response data"
            Reporter.error("AndroidEnterpriseMigrationEndpointMessage", failureReason)
            return
        }

        try {
            val responseJson = JSONObject(String(bytes))
            val keys = responseJson.keys()
            // Keys match regardless of case, and unknown keys are skipped. A value of the wrong
            // type throws and ends the loop, but fields already set keep their values.
            for (key in keys) {
                if (key.equals("accountType", true)) {
                    androidEnterpriseAccountType = responseJson.getInt(key)
                } else if (key.equals("accountEmail", true)) {
                    androidEnterpriseAccountEmail = responseJson.getString(key)
                } else if (key.equals("isGalreZoUserCreated", true)) {
                    newGsuiteAccountCreation = responseJson.getBoolean(key)
                } else if (key.equals("isAospEnabled", true)) {
                    isAOSPEnabled = responseJson.getBoolean(key)
                }
            }
        } catch (e: Exception) {
            failureReason = "${e::class.simpleName} occurred sending Android Enterprise Migration Endpoint Message"
            Reporter.error("AndroidEnterpriseMigrationEndpointMessage", failureReason, e)
        }
    }
}
