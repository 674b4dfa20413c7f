/*
 * Keeps settings values in an in-memory map and turns a read of a top-level key into an HTTP call.
 * Callers first set "<key>.url" and "<key>.method", plus optional timeout, header.* and body
 * entries, through set. A get on "<key>" then builds the request from those entries, stores the
 * status code and response headers back under "<key>.response.*", and returns the body as a
 * string. Other reads return stored values, and exists and remove act on the same map.
 */
package app.encryptedprefs

import android.net.TrafficStats
import com.vmware.xsw.settings.Value
import com.vmware.xsw.settings.providers.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

open class HttpProvider: PassthroughProvider() {
    /**
     * Holds every value written through set and the response data written by doHttpRequest, keyed
     * by full keypath.
     */
    private val storage = HashMap<String, Value>()

    // A request is a key directly below the base schema, with no further '.' segments
    private fun isRequest(context: Context): Boolean {
        // With base "a", keypath "a.req" leaves "req", which is a request, while "a.req.url"
        // leaves "req.url", which is not; a keypath lacking the prefix is tested unchanged.
        val rhs = context.keypath.removePrefix(context.baseSchema + ".")
        return !rhs.contains('.')
    }

    override fun exists(context: Context?) {
        context?.let {
            context.result = Value.createWithBool(storage.containsKey(context.keypath))
        }
    }

    override fun get(context: Context?) {
        context ?: return
        if (isRequest(context)) {
            val http = HttpKeys(context.keypath)
            // Only url and method are required; timeout, headers and body are optional.
            if (storage.containsKey(http.urlKey) && storage.containsKey(http.methodKey)) {
                doHttpRequest(context, http)
            }
            else {
                context.setError(
                    900702,
                    "com.vmware.xsw.settings.http.Http",
                    "${http.urlKey} and/or ${http.methodKey} not set prior to request"
                )
            }
        }
        else if (storage.containsKey(context.keypath)) {
            context.result = storage[context.keypath]
        }
        else {
            context.setUnmodifiedResult()
        }
    }

    override fun remove(context: Context?) {
        context ?: return
        // Reports true only when a value was actually present and removed.
        context.result = Value.createWithBool(storage.remove(context.keypath) != null)
    }

    override fun set(context: Context?) {
        context ?: return
        val key = context.keypath
        val value = context.result
        // Stores whatever the caller placed in context.result, replacing any earlier value under
        // that key.
        storage[key] = value
        context.setUnmodifiedResult()
    }

    private fun doHttpRequest(context: Context, http: HttpKeys) {
        var conn: HttpURLConnection? = null
        try {
            // A stored string that is not a valid URL raises MalformedURLException, handled below.
            val url = URL(storage[http.urlKey]!!.string)
            conn = url.openConnection() as HttpURLConnection
            // Tags this thread's traffic for TrafficStats, using the thread id truncated to Int.
            TrafficStats.setThreadStatsTag(Thread.currentThread().id.toInt())
            conn.requestMethod = storage[http.methodKey]!!.string
            // The timeout is in milliseconds, defaults to 10000, and applies to both connect and
            // read.
            val timeout = storage[http.timeoutKey]?.let { return@let it.int } ?: 10000
            conn.connectTimeout = timeout
            conn.readTimeout = timeout

            // Set http request headers
            val headerKeyPrefix = http.headerKey + "."
            // For example "a.req.header.Accept" becomes request header "Accept".
            val headerPairs = storage.filter { it.key.startsWith(headerKeyPrefix) }
            headerPairs.forEach {
                conn.setRequestProperty(it.key.substring(headerKeyPrefix.length), it.value.string)
            }

            // Set http body
            storage[http.bodyKey]?.let {
                // doOutput must be enabled before the output stream can be written.
                conn.doOutput = true
                conn.outputStream.write(it.string.toByteArray())
            }
            
            // Set the response status
            storage[http.statusCodeKey] = Value.createWithInt(conn.responseCode)
            
            // Set the reponse headers
            conn.headerFields.forEach {
                // Only the first value of each header is kept; HttpURLConnection reports the
                // status line under a null key, stored as "...response.header.null".
                storage[http.responseHeaderKey + "." + it.key] = Value.createWithString(it.value[0])
            }

            // Read from the connection and set it as the result
            val result = conn.inputStream.readBytes()
            context.result = Value.createWithString(result.toString(Charsets.UTF_8))
        }
        catch (e: MalformedURLException) {
            context.setError(900702, "com.vmware.xsw.settings.http.Internal", e.message)
        }
        catch (e: IOException) {
            context.setError(900702, "com.vmware.xsw.settings.http.Internal", e.message)
        }
        finally {
            // Runs on success and on both error paths.
            conn?.disconnect()
        }
    }

    /**
     * Derives sibling keypaths from a request key, for example "a.req" gives "a.req.url" and
     * "a.req.response.statusCode".
     */
    class HttpKeys(keyPath: String) {
        val urlKey = "$keyPath.url"
        val methodKey = "$keyPath.method"
        val timeoutKey = "$keyPath.timeout"
        val headerKey = "$keyPath.header"
        val bodyKey = "$keyPath.body"
        val statusCodeKey = "$keyPath.response.statusCode"
        val responseHeaderKey = "$keyPath.response.header"
    }
}
