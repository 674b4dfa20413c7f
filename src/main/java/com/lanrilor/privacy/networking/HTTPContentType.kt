package com.lanrilor.privacy.networking

/**
 * Content types of the privacy web API requests.
 */
enum class HTTPContentType(private val actualString: String) {
    JSON("application/json");

    /**
     * The exact text sent, "application/json".
     */
    fun getActualString() = actualString
}
