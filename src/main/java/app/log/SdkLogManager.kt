/*
 * Sets up and steers the SDK's file logging. A synchronized initializer builds one
 * DefaultLogPipeline with its retriever; for packages listed in KnownAppPackages it only clears
 * leftover log files and leaves the pipeline unset. Requests enter through the fetchLogs
 * overloads, which drop repeated timed requests, stamp start times, swap the pipeline's filter and
 * schema, save the request and pass it to the retriever. A timed request (status 2) also stores
 * its id, period and level in default shared preferences and enqueues the unique WorkManager job
 * TimedLogCollector, which runs CancelLogCollection after the period in seconds. closeRequest
 * reads those preferences back and clears them.
 */
package app.log

import android.content.Context
import android.preference.PreferenceManager
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.await
import app.appwrapper2.KnownAppPackages
import app.log.api.LogHandler
import app.log.file.DefaultLogPipeline
import app.log.file.DefaultLogRetriever
import app.log.file.RollingFileAggregator
import app.util2.Logger2
import com.lanrilor.log.CancelLogCollection
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.suspendCoroutine

object SdkLogManager {

    /**
     * Set only for packages outside KnownAppPackages; isLoggerInitialized checks this property, so
     * every public entry point is a no-op in anchor apps.
     */
    lateinit var defaultLogPipeline: DefaultLogPipeline
        private set
    lateinit var defaultLogRetriever: DefaultLogRetriever
        private set
    /**
     * Set after either branch of initializeLogger, so only the first call does any work and later
     * calls with other arguments are ignored.
     */
    private var initialize = false

    @Synchronized
    fun initializeLogger(context: Context) {
        Logger2.verbose(TAG, "initializeLogger() called")

        //Default Pipeline Config
        val filter = LogLevelFilter(4)
        val template = TimestampLogTemplate()
        // These are the same schema values that updateLoggerConfig uses for non-timed requests;
        // the timed schema differs only in its fourth argument.
        val aggregator = RollingFileAggregator(LogSchema(context.filesDir.path + File.separator + LOG_FOLDER, true, 512000, 32768, 259200000L, 10))
        initializeLogger(context, filter, template, aggregator)
    }

    /**
     * Synchronized on the object together with the default overload, so two threads cannot both
     * pass the initialize check.
     */
    @Synchronized
    fun initializeLogger(context: Context,
                         filter: LogLevelFilter,
                         template: LogEntryFormatter<String>,
                         aggregator: LogRequestHandler
    ) {
        Logger2.verbose(TAG, "initializeLogger() called: $initialize")
        if (!initialize) {

            //If the app is not an anchor app, set up a Default Pipeline
            if (!KnownAppPackages.APP_PACKAGE_NAMES.contains(context.packageName)) {
                defaultLogPipeline = DefaultLogPipeline(filter, template, aggregator)
                defaultLogPipeline.apply {
                    init()
                    attachUncaughtExceptionHandler()
                    //Register the Default LogPipeline's appender with Logger2
                    Logger2.registerAppender(appender)
                    // The retriever wraps this pipeline, and every fetchLogs and closeRequest call
                    // goes through it.
                    defaultLogRetriever = DefaultLogRetriever(this)

                    // This runs last because resuming calls fetchLogs, which needs
                    // defaultLogPipeline and defaultLogRetriever to be assigned already.
                    resumePendingRequest(context)
                }
            } else {
                //Anchor apps use no Default Pipeline, so delete any sdk log files that are left
                CoroutineScope(Dispatchers.IO).launch {
                    // Queries the whole range from 0 to now; a null result counts as zero files,
                    // and nothing is cleared.
                    val fileList = aggregator.collect(LogRequest2.TimeIntervalRequest(0, System.currentTimeMillis()))
                    val fileCount = fileList?.size ?: 0
                    Logger2.verbose(TAG, "Aggregator has $fileCount files")
                    if (fileCount != 0) {
                        Logger2.verbose(TAG, "Started clearing sdk logs")
                        aggregator.add(LogRequest2.TimeIntervalRequest(0, System.currentTimeMillis()))
                        aggregator.close()
                    }
                }
            }
            // This is set before the coroutine above finishes, so the cleanup runs in the
            // background after initializeLogger returns.
            initialize = true
        }
    }

    suspend fun fetchLogs(context: Context, logRequest: LogRequest, isAppStart: Boolean): List<String>? {
        if (!isLoggerInitialized()) {
            return null
        }

        // A timed request matching the stored period and level is dropped by fetchLogs without
        // reaching the listener, so it returns null here instead of suspending.
        if (logRequest.status == 2 && !isAppStart) {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            if (sharedPrefs.getInt(LOG_PERIOD, 0) == logRequest.logDuration &&
                sharedPrefs.getInt(LOG_LEVEL, 0) == logRequest.logLevel
            ) {
                return null
            }
        }

        // Suspends until the listener resumes the continuation it was given. The early returns
        // above give null without creating a listener.
        return suspendCoroutine { continuation ->
            fetchLogs(context, logRequest, LogInfoProviderHolder.provider.getLogRequestListenerImpl(context, continuation), isAppStart)
        }
    }

    /**
     * When logRequest is null, a BaseLogRequest is processed and the non-timed config branch runs.
     * When no listener is passed, the provider's listener is built with a null continuation.
     */
    fun fetchLogs(context: Context, logRequest: LogRequest? = null, logRequestListener: LogHandler? = null, isAppStart: Boolean = false) {
        if (!isLoggerInitialized()) {
            return
        }
        // status 2: timed request
        if (logRequest != null &&
            logRequest.status == 2 &&
            !isAppStart
        ) {
            // The stored period is compared with logDuration and the stored level with logLevel. A
            // match means enqueueTimedJob already recorded this exact timed request. isAppStart
            // skips the check so a resumed request can get through.
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            val logLevel = sharedPrefs.getInt(LOG_PERIOD, 0)
            val logPeriod = sharedPrefs.getInt(LOG_LEVEL, 0)
            if (logLevel == logRequest.logDuration && logPeriod == logRequest.logLevel) {
                return
            }
        }

        //If start logging is being set for the first time, save the timestamp in the request
        if (logRequest != null && logRequest.startLoggingTime == 0L) {
            // Both fields get the same value. enqueueTimedJob later stores timestamp as
            // LOG_REQUEST_ID, and closeRequest restores it from there.
            logRequest.startLoggingTime = System.currentTimeMillis()
            logRequest.timestamp = System.currentTimeMillis()
        }

        //configure the pipeline
        updateLoggerConfig(context, logRequest)

        //Save the request
        logRequest?.save()

        //Process Request
        defaultLogRetriever.processRequest(
            logRequest ?: BaseLogRequest(), logRequestListener ?: LogInfoProviderHolder.provider.getLogRequestListenerImpl(context, null)
        )
    }

    /**
     * The level is changed on the current filter object only. The next fetchLogs replaces the
     * filter through updateLoggerConfig, so the change lasts until then.
     */
    fun setLoggerLevel(logLevel: Int) {
        if (!isLoggerInitialized()) {
            return
        }
        val filter = defaultLogPipeline.filter
        if (filter is LogLevelFilter) {
            filter.level = logLevel
        }
    }

    @Synchronized
    fun fetchLogs(context: Context, logPeriod: Int, logLevel: Int, uploadToConsole: Boolean) {
        if (!isLoggerInitialized()) {
            return
        }
        val logRequest = LogRequest(context)
        // Example: 60 gives a single-shot request (status 1). 61 gives a timed request whose job
        // fires after 61 seconds.
        if (logPeriod <= 60) {
            // duration is 60 seconds (~1 min) or less: single shot request
            logRequest.status = 1
        } else {
            // timed request
            logRequest.status = 2
            logRequest.logDuration = logPeriod
            logRequest.logLevel = logLevel
            // Zero makes the request overload stamp a fresh start time and timestamp.
            logRequest.startLoggingTime = 0L
        }
        logRequest.setCompleted(false)
        logRequest.uploadToConsole = uploadToConsole
        fetchLogs(context, logRequest, LogInfoProviderHolder.provider.getLogRequestListenerImpl(context, null))
    }

    private fun updateLoggerConfig(context: Context, logRequest: LogRequest?) {
        if (logRequest != null && logRequest.status == 2) {
            defaultLogPipeline.apply {
                // A new filter object is made each time, so any level set earlier through
                // setLoggerLevel is dropped.
                filter = LogLevelFilter(logRequest.logLevel)
                // 8 * 1024 is 8192, against 32768 in the non-timed schema and at startup.
                settings.setSchema(LogSchema(context.filesDir.path + File.separator + LOG_FOLDER, true, 512000, 8 * 1024, 259200000L, 10))
            }
        } else {
            defaultLogPipeline.apply {
                filter = LogLevelFilter(LogInfoProviderHolder.provider.getLoggingProfile(context, null).logPriority)
                settings.setSchema(LogSchema(context.filesDir.path + File.separator + LOG_FOLDER, true, 512000, 32768, 259200000L, 10))
            }
        }
        // The job is scheduled after the config change and before the request is saved or
        // processed.
        updateScheduledJob(context, logRequest)
    }

    private fun updateScheduledJob(context: Context, logRequest: LogRequest?) {
        if (logRequest != null && logRequest.status == 2) {
            enqueueTimedJob(context, logRequest)
        }
    }

    //If there was an active request and app restarted, resume it by scheduling a job again.
    private fun resumePendingRequest(context: Context) {
        // Built from the context alone. Only uploadToConsole and isExpired decide whether anything
        // is resumed.
        val logRequest = LogRequest(context)
        //If uploadToConsole is set to true, continue the request
        if (logRequest.uploadToConsole) {
            //If request expired, close it
            if (logRequest.isExpired()) {
                // With no WorkInfo for the unique work, an expired request is left as it is.
                val pendingJob = getPendingTimedRequest(context) ?: return
                if (!pendingJob.state.isFinished) {
                    //close the expired request and cancel its job
                    closeRequest(context, true)
                }
            } else {
                //Else maintain the timed request
                CoroutineScope(Dispatchers.IO).launch {
                    // isAppStart true gets past the stored-preference match that would otherwise
                    // drop this request. The result is ignored.
                    fetchLogs(context, logRequest, true)
                }
            }
        }
    }

    private fun getPendingTimedRequest(context: Context): WorkInfo? {
        val workManager = WorkManager.getInstance(context.applicationContext)
        // runBlocking blocks the calling thread until WorkManager answers. Only the first WorkInfo
        // is examined.
        val workInfos = runBlocking { workManager.getWorkInfosForUniqueWork(LOG_COLLECTION_WORK_NAME).await() }
        if (workInfos.isNotEmpty()) {
            return workInfos[0]
        }
        return null
    }

    /**
     * Rebuilds the timed request from the three preference keys, then removes them, so an
     * identical later request is no longer seen as a duplicate. The cancelJob call below runs only
     * when isRestart is true.
     */
    internal fun closeRequest(context: Context, isRestart: Boolean = false) {
        if (!isLoggerInitialized()) {
            return
        }
        val logRequest = LogRequest(context).apply {
            status = 2
            val logPreference = PreferenceManager.getDefaultSharedPreferences(context)
            // Missing keys read as 0.
            timestamp = logPreference.getLong(LOG_REQUEST_ID, 0)
            logDuration = logPreference.getInt(LOG_PERIOD, 0)
            logLevel = logPreference.getInt(LOG_LEVEL, 0)
            logPreference.edit().remove(LOG_PERIOD).remove(LOG_LEVEL).remove(LOG_REQUEST_ID).apply()
        }
        defaultLogRetriever.closeRequest(logRequest)

        if (isRestart) {
            cancelJob(context)
        }
    }

    /**
     * Preferences are written before the job is enqueued, so closeRequest can read them whenever
     * the job runs.
     */
    private fun enqueueTimedJob(context: Context, logRequest: LogRequest) {
        Logger2.verbose(TAG, "Setting Job for log completion")
        val workManager = WorkManager.getInstance(context.applicationContext)
        if (canEnqueueRequest(context, logRequest)) {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context).edit()
            sharedPrefs.putLong(LOG_REQUEST_ID, logRequest.timestamp)
                .putInt(LOG_PERIOD, logRequest.logDuration)
                .putInt(LOG_LEVEL, logRequest.logLevel)
                .apply()

            val logDuration = logRequest.logDuration
            // The delay is the full logDuration counted from now. Example: 300 makes
            // CancelLogCollection run after 300 seconds.
            val cancelLog2Request: OneTimeWorkRequest = OneTimeWorkRequest.Builder(CancelLogCollection::class.java)
                .setInitialDelay(logDuration.toLong(), TimeUnit.SECONDS).build()

            // REPLACE means a newer timed request supersedes any job already pending under this
            // name.
            workManager.enqueueUniqueWork(
                LOG_COLLECTION_WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                cancelLog2Request
            )
        }
    }

    private fun cancelJob(context: Context) {
        Logger2.verbose(TAG, "cancelling Job for log completion")
        WorkManager.getInstance(context).cancelUniqueWork(LOG_COLLECTION_WORK_NAME)
    }

    //A Timed request can be enqueued unless one with the
    //same period and level is still in progress
    private fun canEnqueueRequest(context: Context, logRequest: LogRequest): Boolean {
        // Returns false only if unfinished work exists and its stored period and level equal the
        // request's. A finished or missing job always allows enqueueing.
        val existingWorkInList = getPendingTimedRequest(context)
        if (existingWorkInList != null) {
            if (!existingWorkInList.state.isFinished) {
                val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
                val logLevel = sharedPrefs.getInt(LOG_PERIOD, 0)
                val logPeriod = sharedPrefs.getInt(LOG_LEVEL, 0)
                if (logLevel == logRequest.logDuration && logPeriod == logRequest.logLevel) {
                    return false
                }
            }
        }
        return true
    }

    private fun isLoggerInitialized(): Boolean {
        return ::defaultLogPipeline.isInitialized
    }

    /**
     * Joined to context.filesDir to form the directory that every schema here points at.
     */
    const val LOG_FOLDER = "sdk_logs"
    private const val TAG = "SDKLogRetriever"
    private const val LOG_COLLECTION_WORK_NAME = "TimedLogCollector"
    /**
     * Default shared-preference keys for the active timed request, written by enqueueTimedJob and
     * removed by closeRequest.
     */
    internal const val LOG_REQUEST_ID = "logRequestId"
    internal const val LOG_PERIOD = "logPeriod"
    internal const val LOG_LEVEL = "logLevel"
}
