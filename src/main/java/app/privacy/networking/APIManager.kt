package app.privacy.networking

import app.privacy.PrivacySettings

open class APIManager(override val settings: PrivacySettings):
        APIManagerInterface{

    override val subscriptions: MutableMap<ApiEndpoint, MutableList<ResponseHandler>> = mutableMapOf()

    private var apisInProgress: MutableMap<ApiEndpoint, ApiRequest> = mutableMapOf()

    override fun start(api: ApiEndpoint) {
        //Checks if there is a in progress with this API, if there is a in progress, return
        if (isProcessing(api)) {
            return
        }

        val request = api.toRequest(settings)
        // The request is registered before fetchData, so a start call made during the fetch sees
        // it as in progress.
        apisInProgress[api] = request

            // If there is not a request in progress, start the API call and subscribe to block when there
            // is a successful or failed response
        request.observe { response: Output<String> ->
                notifySubscribers(api, response)
                // as soon as we finish processing the request and notify those interested
                // we can remove the outgoing request.
                apisInProgress.remove(api)
            }

    }

    override fun subscribe(listener: ResponseHandler, api: ApiEndpoint) {
        // The list is copied before adding, so a delivery loop iterating the old list is not
        // changed under it.
        val curr = subscriptions[api]?.toMutableList() ?: mutableListOf()
        curr.add(listener)
        subscriptions[api] = curr
    }

    override fun isProcessing(api: ApiEndpoint):Boolean{
        return apisInProgress.containsKey(api)
    }

    private fun notifySubscribers(
        api: ApiEndpoint,
        result: Output<String>
    ) {
        // Every listener subscribed to this API receives each result, and listeners are never
        // removed after delivery.
        subscriptions[api]?.forEach { it.deliver(result, api) }

    }
}
