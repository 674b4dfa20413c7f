/*
 * Loads three native libraries on first use and runs queued work on one shared background thread.
 * launchInternal creates the scope on its first call, and each block checks the initialized flag
 * first unless mustBeInitialized is false. Exceptions from blocks are logged, not thrown to the
 * caller, and the supervisor job keeps one failure from cancelling the other blocks.
 */
package app.opdata

import app.settings.logging.LoggerKt.log
import com.vmware.xsw.opdata.OperationalDataStartup
import com.vmware.xsw.settings.ASMError
import com.vmware.xsw.settings.SetCallback
import com.vmware.xsw.settings.Settings
import com.vmware.xsw.settings.logger.LoggerLevel
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

object OperationalDataInternal {
    init {
        System.loadLibrary("settings-native-library")
        System.loadLibrary("supercollider")
        System.loadLibrary("opdatashim")
    }

    internal var initialized: Boolean = false

    internal lateinit var coroutineScope: CoroutineScope

    private fun checkInitialized() {
        if (!initialized) {
            throw OperationalDataStartup.NotInitializedException()
        }
    }

    internal val settings by lazy {
        Settings.getByName("com.vmware.feature.operationaldata")
    }

    internal val callback = object : SetCallback() {
        override fun onSetComplete(key: String, errorCode: ASMError?) {
            // A null error code means the set succeeded, so nothing is logged.
            errorCode?.let { log(LoggerLevel.error, "An error occurred setting key '${key}' - $it") }
        }
    }


    internal fun launchInternal(mustBeInitialized: Boolean = true, block: suspend CoroutineScope.() -> Unit) {

        // Lazily create a single-threaded scope on first use
        if (!::coroutineScope.isInitialized) {
            synchronized(this) {
                // Checked again under the lock so that two threads racing on the first call create
                // only one scope.
                if (!::coroutineScope.isInitialized) {
                    val exceptionExecutor = Executors.newSingleThreadExecutor()
                    // The handler is registered under the CoroutineExceptionHandler key, so it
                    // receives the uncaught failures of launched coroutines.
                    coroutineScope = CoroutineScope(
                        exceptionExecutor.asCoroutineDispatcher() + LoggingExceptionHandler(CoroutineExceptionHandler) + SupervisorJob()
                    )
                }
            }
        }
        coroutineScope.launch {
            if (mustBeInitialized) {
                checkInitialized()
            }
            block.invoke(this)
        }
    }

}
