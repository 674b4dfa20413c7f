/*
 * Describes a staging request that validates a user name. getPostData serializes the device, user,
 * group and package fields into a UTF-8 JSON body, and getServerAddress points the pending
 * connection from settings at a shared-device path built from getCommand. All fields are nullable
 * and can be set only within the module, so callers fill them before the body is built. equals,
 * hashCode and toString all use the same six properties.
 */
package com.lanrilor.agent.enrollment

import app.config.ConfigurationManager
import app.hmac.HmacRequest
import d.a.i.net.ServerAddress
import app.util2.Reporter
import com.lanrilor.net.BaseStagingMessage
import org.json.JSONException
import org.json.JSONObject

/**
 * The protected constructor lets only subclasses create instances, and the base class gets null
 * for all three of its arguments.
 */
open class ValidateUserNameStagingMessage protected constructor() : BaseStagingMessage(null, null, null), HmacRequest {

    var userAgent: String? = null
        internal set
    var deviceId: String? = null
        internal set
    var packageId: String? = null
        internal set
    var configurationManager: ConfigurationManager? = null
        internal set
    var username: String? = null
        internal set
    var organizationGroupId: String? = null
        internal set

    override fun getPostData(): ByteArray? {
        try {

            val jsonObject = JSONObject()
            jsonObject.put(deviceIdentifierKey, deviceType)
            // org.json drops a key whose value is null, so an unset username or group leaves that
            // entry out of the body.
            jsonObject.put("username", username)
            jsonObject.put("AppType", 4)
            jsonObject.put(deviceTypeKey, maxRetries)
            jsonObject.put("GroupCode", organizationGroupId)
            jsonObject.put("AuthenticationGroup", packageId)
            // packageId fills both AuthenticationGroup and BundleId.
            jsonObject.put("BundleId", packageId)
            return jsonObject.toString().toByteArray(Charsets.UTF_8)
        } catch (e: JSONException) {
            Reporter.error("VidmStagingAuthenticateMessage", "Error building JSON message payload.", e)
            return null
        }
    }

    override fun getServerAddress(): ServerAddress {
        val conn = this.settings.pendingToken
        // Because getCommand returns "username", the path becomes
        // deviceservices/awmdmsdk/v3/shareddevice/username.
        val path = String.format("deviceservices/awmdmsdk/v3/shareddevice/%s", getCommand())
        // The path is written onto the object returned by settings.pendingToken, and that same
        // object is returned.
        conn.path = path
        Reporter.info("VidmStagingAuthenticateMessage", "connection string " + conn.path)
        return conn
    }

    override fun getCommand(): String {
        return "username"
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is ValidateUserNameStagingMessage) {
                if (userAgent == other.userAgent && deviceId == other.deviceId
                    && packageId == other.packageId && configurationManager == other.configurationManager
                    && username == other.username
                    && organizationGroupId == other.organizationGroupId
                ) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Mixes the same six properties as equals with a factor of 31, counting null as 0; with
        // only username set to "a" (hash 97), the result is 97*31 = 3007.
        var result = userAgent?.hashCode() ?: 0
        result = result * 31 + (deviceId?.hashCode() ?: 0)
        result = result * 31 + (packageId?.hashCode() ?: 0)
        result = result * 31 + (configurationManager?.hashCode() ?: 0)
        result = result * 31 + (username?.hashCode() ?: 0)
        result = result * 31 + (organizationGroupId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ValidateUserNameStagingMessage(userAgent=" + userAgent + ", deviceId=" + deviceId + ", packageId=" + packageId +
                ", configurationManager=" + configurationManager + ", username=" + username + ", groupId=" + organizationGroupId + ")"
    }

    companion object
}
