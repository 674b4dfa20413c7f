/*
 * Stand-in for the startup side of the operational data library (com.vmware.xsw.opdata), whose
 * real implementation runs on native libraries that cannot be had here. It keeps the chosen
 * download server and the launch count, and runs the startup tasks that the app queues, one at a
 * time, on its own thread. Only the members that the app calls are here.
 */
package com.vmware.xsw.opdata

import android.app.Application
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

object OperationalDataStartup {
    enum class DownloadServer { Production, Staging }

    class NotInitializedException : IllegalStateException("operational data is not initialized")

    @JvmStatic
    @Volatile
    var application: Application? = null
        private set

    @JvmStatic
    @Volatile
    var downloadServer: DownloadServer = DownloadServer.Production
        private set

    @JvmStatic
    @Volatile
    var launchCount: Int = 0
        private set

    private val scope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher() + SupervisorJob())

    /** Initializes the library for the application. */
    @JvmStatic
    fun a(application: Application) {
        this.application = application
    }

    /** Queues a startup task; tasks run one after another. Fails when not initialized. */
    @JvmStatic
    fun a(task: suspend () -> Unit) {
        if (application == null) {
            throw NotInitializedException()
        }
        scope.launch { task() }
    }

    /** Selects the server that configuration is downloaded from. */
    @JvmStatic
    fun a(server: DownloadServer) {
        downloadServer = server
    }

    /** Records an application launch. */
    @JvmStatic
    fun a() {
        launchCount++
    }
}
