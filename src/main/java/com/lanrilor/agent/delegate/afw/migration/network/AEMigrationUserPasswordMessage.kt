/*
 * Builds the HMAC-signed migration request that sends the device id with a work user's email and
 * password, and records the server's stated reason when the request is rejected. The request body
 * comes from getPostData. On a non-OK status, handleNotOKResponse reads the response text and
 * stores its "reason" field in failureReason for the caller to read.
 */
package com.lanrilor.agent.delegate.afw.migration.network

import androidx.annotation.VisibleForTesting
import app.hmac.HmacRequest
import app.enrollment.message.GalreZoUserPassword
import app.util2.Reporter
import d.a.i.net.ServerAddress
import com.lanrilor.afw.lib.AfwApp
import com.lanrilor.core.LanriLorDevice
import org.json.JSONObject
import java.net.HttpURLConnection

open class AEMigrationUserPasswordMessage(connection: ServerAddress,
                                     private val userData: GalreZoUserPassword,
                                     userAgent: String = AfwApp.getUserAgentString(),
                                     private val deviceID: String = LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext())
                                     ) :
    MigrationMessage(connection, userAgent), HmacRequest {

    /**
     * Stays empty unless a non-OK response arrived and its body parsed.
     */
    open var failureReason = ""

    /**
     * The body is UTF-8 JSON with the device id and the work user's email and password, e.g.
     * {"udid":"…","galreZoUserEmail":"…","galreZoUserPassword":"…"}.
     */
    override fun getPostData(): ByteArray {
        val requestData = JSONObject()
        requestData.put("udid", deviceID)
        requestData.put("galreZoUserEmail", userData.email)
        requestData.put("galreZoUserPassword", userData.password)
        return requestData.toString().toByteArray()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun handleNotOKResponse(connection: HttpURLConnection?) {
        connection?.let {
            val response = getServerResponseAsString(it)
            Reporter.error("AndroidEnterpriseMigrationStatusEndpointMessage", "Ae Migr Gsuite Pwd Message - Server Response code: $responseStatusCode; Response: $response")
            // JSONObject throws JSONException if the body is not a JSON object or lacks a "reason"
            // string, and failureReason then keeps its old value.
            failureReason = JSONObject(response).getString("reason")
        }
    }
}
