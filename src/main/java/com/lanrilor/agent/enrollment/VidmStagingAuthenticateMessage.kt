/*
 * Builds the JSON body for a staging authentication that sends an external id and an access token,
 * and takes the device and group entries from fields inherited from StagingAuthenticateMessage.
 */
package com.lanrilor.agent.enrollment

import app.hmac.HmacRequest
import app.util2.Reporter
import org.json.JSONException
import org.json.JSONObject

open class VidmStagingAuthenticateMessage : StagingAuthenticateMessage(), HmacRequest {

    public var externalId: String? = null
    public var hznToken: String? = null

    override fun getPostData(): ByteArray? {
        return try {

            val jsonObject = JSONObject()
            jsonObject.put(deviceIdentifierKey, deviceType)
            jsonObject.put("ExternalId", externalId)
            jsonObject.put("AccessToken", hznToken)
            jsonObject.put("AppType", 4)
            jsonObject.put(deviceTypeKey, maxRetries)
            jsonObject.put("AuthenticationGroup", authenticationGroup)
            // The same authenticationGroup value is sent as both AuthenticationGroup and BundleId.
            jsonObject.put("BundleId", authenticationGroup)
            jsonObject.toString().toByteArray(Charsets.UTF_8)
        } catch (e: JSONException) {
            // A failure is logged under TAG, and the method returns null instead of a body.
            Reporter.error(TAG, "Error building JSON message payload.", e)
            null
        }
    }

    companion object {

        const val TAG = "VidmStagingAuthenticateMessage"
    }
}
