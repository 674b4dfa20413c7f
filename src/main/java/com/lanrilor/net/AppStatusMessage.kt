/*
 * Posts this app's package name, version name and group id as JSON to the per-device app status
 * endpoint and parses the reply into an AppStatusInfo. The request asks for version 2 of the reply
 * through the Accept header. onResponse picks the v1 or v2 model from the returned Content-Type.
 * getResponse exposes the result, which stays null until a 200 reply with a parseable body
 * arrives.
 */
package com.lanrilor.net

import d.a.i.net.ServerAddress as HttpServerConnection
import android.content.Context
import app.util2.Logger2
import com.lanrilor.core.LanriLorDevice
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

open class AppStatusMessage (val context : Context, val url : String, val groupId : String ): HttpPostMessage("") {

    /**
     * The %s is filled with the device uid in getServerAddress.
     */
    val appStatusEndpoint = "/deviceservices/awmdmsdk/v1/platform/5/uid/%s/appstatus"
    private val gson: Gson = Gson()
    private var appStatusResponse: AppStatusInfo? = null

    private fun parseResponse(response: String, contentType: String) {
        Logger2.info(TAG, "parseResponse $response")

        try {

            // Any Content-Type without the version 2 marker, for example plain "application/json",
            // is read with the v1 model. Both models are wrapped in the same AppStatusInfo type,
            // so callers need not know which version the server sent.
            appStatusResponse =
                if (contentType.contains("application/json;version=2")) {
                    AppStatusInfo(gson.fromJson(response, AppStatusV2Response::class.java))
                } else {
                    // default to v1
                    AppStatusInfo(gson.fromJson(response, AppStatusV1Response::class.java))
                }
        }
        catch (ex: JsonSyntaxException) {
            // On malformed JSON, appStatusResponse keeps whatever it held before this reply.
            Logger2.error(TAG, "Failed to parse app status response", ex)
        }
    }

    fun getResponse(): AppStatusInfo? {
        return appStatusResponse
    }

    //Overrides

    override fun getContentType(): String {
        return "application/json"
    }

    override fun getCustomHttpHeaders(): Map<String, String> {
        return mapOf("Accept" to APPLICATION_JSON_VERSION2);
    }

    /**
     * The body is the Gson form of AppStatusRequest, encoded as UTF-8 by toByteArray, and is
     * labelled application/json by getContentType.
     */
    override fun getPostData(): ByteArray {
        val pkgManager = context.packageManager
        val pkgInfo = pkgManager.getPackageInfo(context.packageName, 0)
        val appStatusReq = AppStatusRequest(context.packageName, pkgInfo.versionName, groupId)
        val payload = gson.toJson(appStatusReq)

        Logger2.info(TAG, "getPostData $payload")

        return payload.toByteArray()
    }

    override fun getServerAddress(): HttpServerConnection {
        val address = HttpServerConnection.parse(url, true)
        val appStatusPath = String.format(appStatusEndpoint, LanriLorDevice.getAwDeviceUid(context))
        address.setPath(appStatusPath)
        return address
    }

    override fun onResponse(bytes: ByteArray?) {
        super.onResponse(bytes)

        Logger2.info(TAG, "onResponse ${responseStatusCode}")

        if (responseStatusCode == HTTP_OK && bytes != null && bytes.isNotEmpty()) {

            val response = String(bytes)
            // Only the first Content-Type value is used to choose the model.
            val contentType = getHeaderValue(CONTENT_TYPE)[0]
            parseResponse(response, contentType)
        } else {
            // Cleared so that a failed or empty reply never leaves an older result visible through
            // getResponse.
            appStatusResponse = null
            Logger2.error(
                TAG,
                "Status $responseStatusCode or response is null"
            )
        }
    }

    companion object {
        private const val TAG = "AppStatusMessage"
        private const val APPLICATION_JSON_VERSION2 = "application/json;version=2"
        private const val HTTP_OK = 200
        private const val CONTENT_TYPE = "Content-Type"
    }
}
