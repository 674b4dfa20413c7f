package com.lanrilor.privacy.networking

/**
 * HTTP header names that the privacy web API requests send.
 */
enum class HTTPHeaderKeys(private val actualString: String) {
    ContentType("Content-Type");

    /**
     * The exact header name, "Content-Type".
     */
    fun getActualString() = actualString
}
