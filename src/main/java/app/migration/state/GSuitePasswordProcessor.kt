package app.migration.state

import android.content.Context
import app.config.ConfigurationManager
import app.enrollment.message.GalreZoUserPassword
import app.hmac.HmacMessageProcessor
import d.a.i.net.ServerAddress
import app.core.agent.utility.DispatcherProvider
import app.util2.Logger2
import com.lanrilor.agent.delegate.afw.migration.network.AEMigrationUserPasswordMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArraySet

/**
 * When a user enters their password, [AeMigrCreateGalreZoPasswordInteractor] will pass on
 * the password to the server.
 * This class is a singleton to communicate that message.
 */
open class GSuitePasswordProcessor(/**
 * The config we talk to get our server url
 */
open val configMgr: ConfigurationManager) {

    /**
     * Activity and other components can register themselves, so that they get informed about
     * the events that happen asynchronously
     */
    private val listeners = CopyOnWriteArraySet<ResultCallback>()

    /**
     * Backed by a set, so registering the same listener twice still yields a single callback
     * per result.
     */
    open fun registerListener(listener: ResultCallback) {
        listeners.add(listener)
    }

    open fun unregisterListener(listener: ResultCallback) {
        listeners.remove(listener)
    }

    /**
     * Called from [AeMigrCreateGalreZoPasswordInteractor] when a user gives us their password
     */
    open fun sendMessage(galreZoUserPassword: GalreZoUserPassword,
                    dispatcherProvider: DispatcherProvider,
                    context: Context) {

        // A new scope is created per call and not kept, so a send cannot be cancelled once
        // started.
        val backgroundScope = CoroutineScope(dispatcherProvider.computeScheduler)
        backgroundScope.launch {
            val connection = configMgr.pendingToken
            val workMigrationUserPasswordUrl =
                    configMgr.getStringPref("android_enterprise_migration_gsuite_user_password_endpoint",
                                            "/DeviceServices/Enrollment/androidEnterpriseMigrationUserPassword")
            connection.setPath(workMigrationUserPasswordUrl)

            // The connect to internet, network conn, etc etc is abstracted out to HmacMessageProcessor
            Logger2.info(TAG, "Constructing msg with ${galreZoUserPassword.email}")
            val response = getResponse(connection, galreZoUserPassword, context)
            // Only status 200 counts as success; any other code, including other 2xx codes, is
            // reported as failure with the message's failure reason.
            if(response.responseStatusCode != 200){
                notifyListeners(false, response.failureReason)
            } else {
                notifyListeners(true, "")
            }
        }
    }

    /**
     * Wraps the connection boiler plate behind this
     */
    private fun getResponse(connection: ServerAddress,
                            galreZoUserPassword: GalreZoUserPassword,
                            context: Context): AEMigrationUserPasswordMessage
    {
        val message = AEMigrationUserPasswordMessage(connection,
            galreZoUserPassword)
        
        return HmacMessageProcessor(context, message).process() as AEMigrationUserPasswordMessage
    }

    /**
     * Called back when [sendMessage] either fails or succeeds
     */
    private fun notifyListeners(success: Boolean, reason: String) {
        // Listeners are called synchronously on the compute thread; the loop iterates over a
        // snapshot, so a listener may unregister itself during this loop.
        for (listener in listeners) {
            listener.onResult(success, reason)
        }
    }

    interface ResultCallback {
        fun onResult(success: Boolean, reason: String)
    }

    companion object {
        private const val TAG = "AeMigrGSuitePasswordProcessor"

        /**
         * Singleton instance
         */
        private var instance: GSuitePasswordProcessor? = null

        /**
         * Lazy creation without synchronization, so concurrent first calls from different threads
         * may each build an instance.
         */
        fun obtain(): GSuitePasswordProcessor {
            if (instance == null) {
                instance = GSuitePasswordProcessor(
                    ConfigurationManager.getInstance()
                )
            }
            return instance!!
        }
    }
}
