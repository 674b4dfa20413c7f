/*
 * Maps an integer request type to a handler from the app client's factory, resolved lazily on
 * first call.
 */
package app.migration.handler

import com.lanrilor.afw.lib.AfwApp

object HubRequestHandlerFactory {

    private val handlerFactory by lazy {
        AfwApp.getAppContext().client.handlerFactory
    }

    fun getHandler(requestType: Int): RequestHandler {
        return handlerFactory.createHandler(requestType)
    }
}
