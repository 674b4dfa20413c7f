/*
 * Runs one HTTPS request described by a JSON string and returns an HttpResponse as pointer output.
 * invoke reads url, method, pinned keys with an index, header strings and an optional body from
 * the first argument, and a second argument can replace the body. It opens an HttpsURLConnection
 * that uses a SecureTlsSocketFactory, which gets a PublicKeyPinningTrustManager only when keys are
 * listed. It then writes the body and copies the status, headers and content into the
 * HttpResponse. Missing input gives error code 1, and failures during the exchange give error code
 * 2.
 */
package com.vmware.chameleon.http

import android.content.Context
import com.vmware.chameleon.function.Function
import com.vmware.chameleon.function.FunctionArg
import com.vmware.chameleon.function.FunctionOutput
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.logging.Level
import java.util.logging.Logger
import java.util.regex.Pattern
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLHandshakeException
import org.json.JSONArray
import org.json.JSONObject

class HttpFunction(val context: Context): Function {
    val log = Logger.getLogger("HttpFunction")

    /**
     * Error code 1 comes back for null args, an empty array or a request with no url.
     */
    override fun invoke(args: Array<FunctionArg>?): FunctionOutput {
        args?.let {
            if (args.isEmpty()) {
                return FunctionOutput.asError(1, "http request required")
            }

            // This cast and the JSON parse run outside the try block, so a non-String first
            // argument or malformed JSON throws to the caller instead of becoming error output.
            val request = JSONObject(args[0].data as String)
            if (!request.has("url")) {
                return FunctionOutput.asError(1, "url required")
            }

            val urlStr = request["url"] as String
            // The method defaults to GET when the field is absent, but it becomes null when the
            // field is present and is not a string.
            val method = if(request.has("method")) request["method"] as? String else "GET"
            // The index defaults to 0 and is passed with the keys to PublicKeyPinningTrustManager;
            // a present value that is not an Int throws.
            val pinnedKeyIndex = if (request.has("pinned_public_key_index")) request["pinned_public_key_index"] as Int else 0
            // A missing or non-array value yields an empty array, and an empty array turns pinning
            // off below; each element must be a String.
            val pinnedKeys = if (request.has("pinned_public_keys")) {
                                         val keysArray = request["pinned_public_keys"] as? JSONArray
                                         when (keysArray) {
                                             null -> {
                                                 arrayOf()
                                             }
                                             else -> {
                                                 val pinned = ArrayList<String>()
                                                 for (i in 0 until keysArray.length()) {
                                                     pinned.add(keysArray[i] as String)
                                                 }
                                                 pinned.toTypedArray()
                                             }
                                          }
                                      } else {
                                          arrayOf()
                                      }
            // Headers are read the same way as the keys, as "Name: value" strings.
            val headers = if (request.has("headers")) {
                            val headersArray = request["headers"] as? JSONArray
                            when (headersArray) {
                                null -> {
                                    arrayOf()
                                }
                                else -> {
                                    val headersList = ArrayList<String>()
                                    for (i in 0 until headersArray.length()) {
                                        headersList.add(headersArray[i] as String)
                                    }
                                    headersList.toTypedArray()
                                }
                            }
                         } else {
                            arrayOf()
                         }

            // A second argument's data takes precedence over the request's body field and may be a
            // String, ByteArray or InputStream; any other type sends no body.
            val body = if (args.size > 1) {
                            args[1].data
                         } else {
                            if (request.has("body")) {
                                request["body"] as? String
                            } else {
                                null
                            }
                         }

            val resp = HttpResponse()
            val url = URL(urlStr)
            val conn = url.openConnection() as HttpURLConnection
            // For a plain http URL this cast throws before the try block, so only https URLs reach
            // the request.
            val sslConn = conn as HttpsURLConnection
            val trustManager: PublicKeyPinningTrustManager?
            if (pinnedKeys.isNotEmpty()) {
                trustManager = PublicKeyPinningTrustManager(pinnedKeys, pinnedKeyIndex)
            } else {
                trustManager = null
            }
            // The factory is installed even without pinned keys, and in that case it receives a
            // null trust manager.
            sslConn.sslSocketFactory = SecureTlsSocketFactory(trustManager)
            sslConn.doInput = true
            // Methods are compared case-insensitively; any method other than GET, including null,
            // enables output so a body can be written.
            if (method.equals("GET", true) == false) {
                sslConn.doOutput = true
            }
            sslConn.requestMethod = method
            // Both timeouts are in milliseconds, which makes each 15 seconds.
            sslConn.readTimeout = 15000
            sslConn.connectTimeout = 15000
            var content = ByteArrayOutputStream()
            // The pattern splits at a colon followed by whitespace, so "Accept: text/html" gives
            // ["Accept", "text/html"]; a header without that separator is skipped, and any parts
            // after the second are ignored.
            val pattern = Pattern.compile(":\\s+?")
            for (header in headers) {
                val keys = header.split(pattern)
                if (keys.size > 1) {
                    conn.setRequestProperty(keys[0], keys[1])
                }
            }
            try {
                when (body) {
                    is String -> {
                        val bodyBytes = body.toByteArray()
                        // Content-Length is set from the encoded byte count before outputStream is
                        // first opened, because request properties can't be changed once the
                        // connection is made.
                        conn.setRequestProperty("Content-Length", bodyBytes.size.toString())
                        sslConn.outputStream.write(bodyBytes)
                        sslConn.outputStream.close()
                    }
                    is ByteArray -> {
                        conn.setRequestProperty("Content-Length", body.size.toString())
                        sslConn.outputStream.write(body)
                        sslConn.outputStream.close()
                    }
                    is InputStream -> {
                        // The whole stream body is read first, so Content-Length is set before
                        // the output stream is opened.
                        var bytesRead: Int = 0
                        var buffer = ByteArray(1024)
                        val streamBytes = ByteArrayOutputStream()
                        bytesRead = body.read(buffer)
                        while (bytesRead != -1) {
                            streamBytes.write(buffer, 0, bytesRead)
                            bytesRead = body.read(buffer)
                        }
                        conn.setRequestProperty("Content-Length", streamBytes.size().toString())
                        sslConn.outputStream.write(streamBytes.toByteArray())
                        sslConn.outputStream.close()
                    }
                }
                // If opening the output stream has already connected, this call does nothing.
                conn.connect()
                var buffer = ByteArray(1024)

                // Read failures are only logged, such as getInputStream throwing on an error
                // status. Content then stays empty while the status and headers are still
                // collected.
                try {
                    var bytesRead = sslConn.inputStream.read(buffer)
                    while (bytesRead != -1) {
                        content.write(buffer, 0, bytesRead)
                        bytesRead = sslConn.inputStream.read(buffer)
                    }
                    sslConn.inputStream.close()
                } catch (e: IOException) {
                    log.log(Level.WARNING, "I/O exception making http request", e)
                }
                val headerFields = sslConn.headerFields
                val allHeaders = mutableMapOf<String, String>()
                // The null key that holds the status line is skipped. When a header name repeats,
                // the last value overwrites the earlier ones.
                headerFields.forEach { (k, v) -> if (k != null) v.forEach { v2 ->  allHeaders[k] = v2 } }

                resp.content = content.toByteArray()
                // The lookup matches the header name exactly as stored, and a missing Content-Type
                // falls back to application/octet.
                resp.contentType = allHeaders["Content-Type"] ?: "application/octet"
                resp.status = sslConn.responseCode
                resp.headers = allHeaders
                conn.disconnect()
            } catch (e: SSLHandshakeException) {
                return FunctionOutput.asError(2, "I/O exception SSL pinning failed ${e.message}")
            } catch (e: IOException) {
                log.log(Level.WARNING, "IO exception making http call", e)
                return FunctionOutput.asError(2, "I/O exception making http call ${e.message}")
            } catch (e: Exception) {
                log.log(Level.SEVERE, "Exception making http request", e)
                return FunctionOutput.asError(2, "Unknown exception making http call ${e.message}")
            }
            // On success, the HttpResponse object itself is handed back inside the output.
            return FunctionOutput.asPointer(resp)
        }
        // This line is reached only when args is null.
        return FunctionOutput.asError(1, "args required")
    }
}
