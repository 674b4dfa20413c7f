package com.vmware.chameleon.http

/**
 * The answer of one request made by HttpFunction, handed back to the script as a pointer output:
 * the body bytes, its content type, the status code and the response headers.
 */
class HttpResponse {
    var content: ByteArray = ByteArray(0)
    var contentType: String = "application/octet"
    /**
     * 0 until a status is received.
     */
    var status: Int = 0
    /**
     * One value per header name.
     */
    var headers: Map<String, String> = emptyMap()
}
