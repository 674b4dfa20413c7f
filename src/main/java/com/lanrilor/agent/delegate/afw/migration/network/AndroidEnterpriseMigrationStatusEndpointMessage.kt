/*
 * Builds the JSON body of an HMAC-signed request that reports a migration status, and records why
 * the server rejected it. getPostDataInput turns the device id, the numeric status and a
 * description into a byte stream for the POST body. When handleNotOKResponse is given a
 * connection, it logs the response code and body and keeps them in failureReason so callers can
 * read them afterwards. failureReason stays empty unless such a failure was handled.
 */
package com.lanrilor.agent.delegate.afw.migration.network

import androidx.annotation.VisibleForTesting
import com.lanrilor.afw.lib.AfwApp
import app.hmac.HmacRequest
import com.lanrilor.core.LanriLorDevice
import d.a.i.net.ServerAddress as HttpServerConnection
import app.util2.Reporter
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.HttpURLConnection

class AndroidEnterpriseMigrationStatusEndpointMessage @JvmOverloads constructor(serverConnection: HttpServerConnection,
                                                      private val migrationStatus: Int,
                                                      private val migrationStatusDescription: String? ,
                                                      userAgent: String = AfwApp.getUserAgentString(),
                                                      private val deviceID: String = LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext())): MigrationMessage(serverConnection, userAgent), HmacRequest {

    var failureReason = ""

    override fun getPostDataInput(): InputStream {
        val jsonBody = JSONObject()
        jsonBody.put("udid", deviceID)
        jsonBody.put("status", migrationStatus)

        // A null, empty or whitespace-only description becomes "", so the description key is
        // always sent; JSONObject.put with null would drop the key.
        val description = if(migrationStatusDescription.isNullOrBlank()) {
            ""
        } else {
            migrationStatusDescription
        }
        jsonBody.put("description", description)
        return jsonBody.toString().byteInputStream()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public override fun handleNotOKResponse(connection: HttpURLConnection?) {
        if (connection != null) {
            // For example, a 403 response with the body "denied" gives "403 (denied)".
            val failureReason = "${connection.responseCode} (${getServerResponseAsString(connection)})"
            Reporter.error("AndroidEnterpriseMigrationStatusEndpointMessage", "Migration Endpoint request failed: $failureReason")

            // The local of the same name shadows the property, so this explicit assignment is what
            // stores the reason.
            this.failureReason = failureReason
        }
    }
}
