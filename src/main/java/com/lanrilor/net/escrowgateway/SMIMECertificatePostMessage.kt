/*
 * Builds a JSON POST request that sends this device's client certificate, taken from the
 * Koin-provided DefaultSDKKeyStore, to the given URL. The body is built only when getPostDataInput
 * is called, and the certificate is read from the key store at that point. The headers request
 * JSON in the chosen version and carry the caller's correlation id.
 */
package com.lanrilor.net.escrowgateway

import android.util.Base64

import com.lanrilor.net.HttpPostMessage
import d.a.i.net.ServerAddress as HttpServerConnection
import com.lanrilor.storage.SDKKeyStore

import app.storage.DefaultSDKKeyStore

import org.json.JSONObject

import org.koin.core.KoinComponent
import org.koin.core.get

import java.io.InputStream

class SMIMECertificatePostMessage(val url: String, val correlationId: String, val version: SMIMECertRequestViaEscrowGateway.Version) : HttpPostMessage(null), KoinComponent {
   lateinit var responsePayload: ByteArray

   override fun getContentType(): String {
       return "application/json"
   }

   override fun getCustomHttpHeaders(): Map<String, String> {
       // With a version value of, say, "2", the Accept header reads "application/json;version=2";
       // x-correlation-id passes the caller's id through unchanged.
       val customHeaders = mapOf<String, String>("Accept" to "application/json;version=${version.value}", "x-correlation-id" to correlationId)
       return customHeaders
   }

   override fun getPostData(): ByteArray {
       // Left empty because the JSON body comes from the stream returned by getPostDataInput.
       return byteArrayOf()
   }

   override fun getPostDataInput(): InputStream {
       val payload = JSONObject()
       val defaultKeyStore: DefaultSDKKeyStore = get()
       // This needs at least one entry under the "escrowGateway" alias, and the first entry must
       // be a private key entry; a missing list or another entry type makes the cast on the next
       // line throw.
       val keystoreEntry = defaultKeyStore.getEntries("escrowGateway")?.get(0)
       val clientCertificate = keystoreEntry as SDKKeyStore.Entry.PrivateKeyEntry
       // Only the first certificate in the chain is sent, DER-encoded; Base64.DEFAULT breaks the
       // text into lines, and the line breaks stay inside the JSON string.
       payload.put("encryption_certificate", Base64.encodeToString(clientCertificate.certificateChain[0].encoded, Base64.DEFAULT))
       payload.put("encryption_algorithm", "2.16.840.1.101.3.4.1.42")
       return payload.toString().toByteArray().inputStream()
   }

   override fun getServerAddress(): HttpServerConnection {
       return HttpServerConnection.parse(url, false)
   }

   override fun onResponse(bytes: ByteArray?) {

   }
}
