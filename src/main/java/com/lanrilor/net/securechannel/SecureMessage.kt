/*
 * Wraps another HttpPostMessage and, when the SecureChannel built from the config is ready to sign
 * and encrypt, sends its body in an envelope to the configured URL. When it is not ready, the
 * inner message's own address and body are used. Responses that are non-empty and HTTP 200 are
 * unwrapped, using the version named in the response Content-Type, before they reach the inner
 * message's onResponse. A feature flag can widen the Accept header. Each method builds a new
 * SecureChannel from mConfig, so readiness is checked again on every call.
 */
package com.lanrilor.net.securechannel

import android.app.Application

import com.lanrilor.net.HttpPostMessage
import app.securechannel.ChannelSettings as SecureChannelConfiguration
import app.securechannel.KeyNamed as ISecurable
import app.securechannel.SecureChannel
import d.a.i.net.ServerAddress as HttpServerConnection

import app.util2.Logger2

import app.sdk.settings.ApplicationConfigProvider as AppSettingsContext

import org.koin.java.KoinJavaComponent

import java.net.HttpURLConnection

open class SecureMessage(config: SecureChannelConfiguration?, private val unsecureMessage: HttpPostMessage)
    : HttpPostMessage(config?.getHostName() ?: "") {

    /**
     * A null config becomes a default-constructed one, so SecureChannel never receives null.
     */
    private val mConfig = config ?: SecureChannelConfiguration()
    private var mHeaders : Map<String, String>? = null
    /**
     * This placeholder is still passed to buildRequest when the inner message does not implement
     * ISecurable.
     */
    private var envelopeKey = "Unassigned"
    /**
     * Overwritten in onResponse from the response Content-Type.
     */
    private var version = ISecureChannel.Version.V2
    private var supportV3Version = false

    init {
        // The cast requires the Koin Application to implement AppSettingsContext; if flags is
        // null, V3 support stays false.
        val appSettingsContext = KoinJavaComponent.get(Application::class.java) as AppSettingsContext
        appSettingsContext.flags?.let { flagImpl ->
            supportV3Version = flagImpl.isFlagSet("allowSecureChannelVersionV3")
        }
        Logger2.info("AWSecureMsg", "Support Secure Channel V3 $supportV3Version")

        if(unsecureMessage is ISecurable)
        {
            envelopeKey = unsecureMessage.keyName
        }
        else
        {
            Logger2.error("AWSecureMsg","$this does not implement Securable!")
        }
    }

    fun setHeaders(headers : Map<String, String>?)
    {
        this.mHeaders = headers
    }

    override fun getConnectionTimeout(): Int {
        // 5 * 60 * 1000 = 300000 ms, or five minutes, the same as getSoTimeout.
        return 5 * 60 * 1000
    }

    override fun getContentType(): String {
        return unsecureMessage.getContentType()
    }

    override fun getCustomHttpHeaders(): Map<String, String> {
        // Headers given to setHeaders replace the base headers completely; copying them into a
        // HashMap lets Accept be overridden without changing the caller's map.
        val modifiableHeaders = HashMap<String, String>((mHeaders ?: super.getCustomHttpHeaders())!!)
            if(supportV3Version) {
                modifiableHeaders["Accept"] = ISecureChannel.Version.ALL.value
            }
        return modifiableHeaders.toMap()
    }

    override fun getPostData(): ByteArray? {

        // A null inner body skips enveloping and yields null; when the channel is not ready, the
        // inner bytes are sent unchanged.
        var envelopedData = unsecureMessage.getPostData()
        if(envelopedData != null) {

            val secureChannel = SecureChannel(mConfig)
            if (secureChannel.isSignAndEncryptReady()) {
                try {
                    envelopedData = secureChannel.buildRequest(envelopeKey, envelopedData)
                } catch (exception: Exception) {
                    Logger2.error("AWSecureMsg","Could not able to envelop the message")
                    // Returns null on failure instead of sending the inner body in plain form.
                    return null
                }
            }
        }

        return envelopedData
    }

    override fun getServerAddress(): HttpServerConnection {
        if (!SecureChannel(mConfig).isSignAndEncryptReady()) {
            Logger2.warn("AWSecureMsg","getServerAddress: Missing valid Secure Channel config")
            return unsecureMessage.getServerAddress()
        }

        return HttpServerConnection.parse(mConfig.url, false)
    }

    override fun getSoTimeout(): Int {
        return 5 * 60 * 1000
    }


    override fun onResponse(bytes: ByteArray) {
        // Only non-empty successful responses are unwrapped from the secure channel envelope
        val status = bytes.isNotEmpty() && responseStatusCode == HttpURLConnection.HTTP_OK
        val secureChannel = SecureChannel(mConfig)
        if(secureChannel.isSignAndEncryptReady() && status) {
            Logger2.info("AWSecureMsg","getHeaderValue " +getHeaderValue("Content-Type"))
            // Taking the version from the response's Content-Type lets parseResponse decode the
            // format the server actually used.
            version = ISecureChannel.Version.fromContentType(getHeaderValue("Content-Type"))
            val unsecureResponse = secureChannel.parseResponse(bytes, version)
            unsecureMessage.onResponse(unsecureResponse)
        } else {
            // Error statuses, empty bodies and a channel that is not ready all pass the raw bytes
            // through.
            unsecureMessage.onResponse(bytes)
        }
    }

    override fun toString(): String {
        // Delegates so that log lines show the wrapped message.
        return unsecureMessage.toString()
    }
}
