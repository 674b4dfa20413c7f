/*
 * Runs a block either directly on the calling thread or in a coroutine that executes it on the IO
 * dispatcher and hands the result or exception to optional callbacks on the Main dispatcher. The
 * companion flag decides which path runParallel takes, and it can be reassigned at runtime. On the
 * inline path, callbacks fire before runParallel returns.
 */
package app.core.task

import app.debug.AppDebugFlags
import app.settings2.FailureListener as IFutureFailureCallback
import app.settings2.SuccessListener as IFutureSuccessCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A class to run tasks in serial or parallel.
 * Set [serializeForTesting] to true to run tasks on the calling thread.
 */
class DefaultTaskExecutor {
    companion object {
        /**
         * Defaults to the test-build debug flag, so test builds run inline unless a test reassigns
         * it.
         */
        var serializeForTesting: Boolean = AppDebugFlags.getTestBuild()

        private val threadMap = ConcurrentHashMap<String, ExecutorService>()

        private val monitorForParallel = Object()


        /**
         * The success callback runs inside the try, so an Exception it throws is passed to the
         * failure callback.
         */
        fun <T> runForTest(block: () -> T, successCallback: IFutureSuccessCallback<T>?, failureCallback: IFutureFailureCallback?) {
            try {
                val result = block()
                successCallback?.onSuccess(result)
            } catch (exception: Exception) {
                failureCallback?.onFailure(exception)
            }
        }

        /**
         * Run task inside a coroutine.
         * @param successCallback success callback
         * @param failureCallback failure callback
         * @param block task to be executed
         */
        @JvmStatic
        @JvmOverloads
        fun <T> runParallel(
            successCallback: IFutureSuccessCallback<T>? = null,
            failureCallback: IFutureFailureCallback? = null,
            block: () -> T
        ): Job {
            if (serializeForTesting) {
                runForTest(block, successCallback, failureCallback)
                // This Job is new and unrelated to the already finished block, so cancelling it
                // has no effect.
                return Job()
            }
            synchronized(monitorForParallel) {
                // The returned job is the parent of the launched coroutine, so cancelling it
                // cancels the task and skips both callbacks.
                val job = SupervisorJob()
                val mainScope = CoroutineScope(Dispatchers.Main + job)
                val backgroundScope = CoroutineScope(Dispatchers.IO + Job())
                mainScope.launch {
                    try {
                        // The block runs on the IO dispatcher, and execution resumes on Main
                        // before the callbacks are called.
                        val res = withContext(backgroundScope.coroutineContext) {
                            block.invoke()
                        }
                        successCallback?.onSuccess(res)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failureCallback?.onFailure(e)
                    }
                }
                return job
            }
        }
    }
}
