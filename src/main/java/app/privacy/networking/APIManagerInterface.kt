package app.privacy.networking

import app.privacy.PrivacySettings

/**
 * Starts the privacy web API requests and hands each result to the listeners subscribed to its
 * endpoint.
 */
interface APIManagerInterface {
    val settings: PrivacySettings
    /**
     * Handlers per endpoint; a result goes only to the list of its own endpoint.
     */
    val subscriptions: MutableMap<ApiEndpoint, MutableList<ResponseHandler>>

    fun start(api: ApiEndpoint)

    fun subscribe(listener: ResponseHandler, api: ApiEndpoint)

    fun isProcessing(api: ApiEndpoint): Boolean
}
