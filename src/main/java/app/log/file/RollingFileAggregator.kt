/*
 * Collects log entries in a queue and writes them on an IO coroutine scope to an "active" text
 * file in the schema's folder, rolling that file over into a closed file named with its start and
 * end times once it nears the schema's batch size. write() only queues; roll() starts at most one
 * draining job at a time, and that job holds rolloverLock while it writes, so rollover and writing
 * never overlap. get() and discard() resolve requests to closed-file paths and delete them, and
 * every rollover purges files past the retention time or maximum count. init() must finish before
 * write() accepts entries, and updateSchema() and close() switch the initialized flag off first.
 */
package app.log.file

import android.text.TextUtils
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.log.LogRequest2 as Request
import app.log.SDKAggregator
import app.log.file.ObservableFileWriter as ObservedFileWriter
import app.log.LogSchema as Schema
import app.util2.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.BufferedWriter
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantLock

/**
 * Aggregates log entries into rolling files inside the folder given by the [Schema].
 * Entries are queued and written to the active file; a full active file is closed,
 * renamed with its closing time and replaced by a new active file.
 */
open class RollingFileAggregator(
    private var schema: Schema,
) : SDKAggregator {

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    companion object {
        private const val LIB_TAG = "SDKRollingFileAggregator"
        /**
         * Active files are named "<startMillis>_active.txt"; on rollover this suffix is replaced
         * by "_<endMillis>.txt", so closed names carry both times.
         */
        private const val ACTIVE_FILE_TAG = "_active.txt"
        /**
         * Shared by every instance, so the init, roll, schema-update and close jobs of all
         * aggregators run on the IO dispatcher.
         */
        private val aggregatorScope = CoroutineScope(Dispatchers.IO)
    }

    private val queue = ConcurrentLinkedQueue<String>()
    /**
     * Gates write() and the drain loop; it is set true only by initJob once an active writer
     * exists.
     */
    private var initialized = false
    private var closing: Job? = null

    private val rolloverLock = ReentrantLock()
    private var rolling: Job? = null

    private var folder: File? = null
    private var activeFile: File? = null
    /**
     * Kept up to date by fileGrowListener and compared against the batch size in shouldRollover().
     */
    private var activeFileSize = 0L

    private var fileWriter: ObservedFileWriter? = null
    private var activeWriter: BufferedWriter? = null

    override var logUpdateListener: ((filePath: String) -> Unit)? = null
    open var errorListener: ((th: Throwable) -> Unit)? = null

    /**
     * Called with the size reported by the observed writer; a size of zero with the active file
     * gone from disk means it was deleted externally, so the aggregator reinitializes and reopens
     * an active file.
     */
    private val fileGrowListener: (String, Long) -> Unit = { _, size ->
        activeFileSize = size

        // Check if the active file gets removed after the aggregator is initialized
        if (activeFileSize == 0L) {
            if (activeFile?.exists() != true) {
                Log.w(LIB_TAG, "Rolling file has been removed. Reinitializing aggregator")
                initialized = false
                init() // reinitialize writer
            }
        }
    }

    init {
        initFolder(schema.folderPath)
    }

    //region SDKAggregator implementation

    @Synchronized
    override fun init() {
        Logger2.verbose(LIB_TAG, "Initializing aggregator")

        // Repeated calls while already initialized are no-ops, so init() only launches one setup
        // job per uninitialized period.
        if (initialized) return

        initJob()
    }

    override fun write(entry: String) {
        // Entries arriving before initialization completes, or after close or a write error, are
        // dropped rather than queued.
        if (!initialized) return
        queue.add(entry)
        roll()
    }

    override fun initialized(): Boolean {
        return initialized
    }

    @Synchronized
    override fun updateSchema(schema: Schema) {
        Logger2.info(LIB_TAG, "updateSchema() called")

        // Update schema here if the Aggregator Initializing has not started
        // or initialization has completed with error
        if (!initialized) {
            this.schema = schema
            return
        }

        if (this.schema == schema) {
            Logger2.verbose(LIB_TAG, "Aggregator schema have not changed")
            return
        }

        // The aggregator is about to update its schema.
        initialized = false
        this.schema = schema
        updateSchemaJob()
        rolling?.cancel()
    }

    @WorkerThread
    override fun discard(request: Request): Boolean {
        Logger2.info(LIB_TAG, "discard called")

        val files = get(request)
        Logger2.info(LIB_TAG, "discard files count ${files?.size}")
        files?.let {
            try {
                // Each path is deleted independently; a file that cannot be deleted is skipped and
                // the loop continues.
                for (fileName in it) {
                    val file = File(fileName)
                    file.delete()
                }
            } catch (ex: IOException) {
                errorListener?.invoke(ex)
                Logger2.error(LIB_TAG, "error discarding batch: ", ex)
                return false
            }
        }
        return true
    }

    @WorkerThread
    override fun get(request: Request): List<String>? {
        Logger2.info(LIB_TAG, "get called")

        // The active batch is rolled over before the monitor is taken, so rolloverLock is always
        // acquired ahead of the monitor.
        if (request is Request.ActiveBatchRequest) {
            // rollover() closes and renames the active file, returning its closed path, or null
            // when there was nothing written to close.
            return rollover()?.let { listOf(it) }
        }

        return synchronized(this) { when (request) {
            is Request.NameReferenceRequest -> {
                // Resolves a bare file name inside the folder and returns its full path only if
                // the file exists.
                with(File(folder, request.name)) {
                    if (exists()) {
                        listOf("${folder!!.path}${File.separator}${request.name}")
                    } else {
                        null
                    }
                }
            }
            is Request.TimeIntervalRequest -> getTimeBasedFiles(request)
            is Request.ActiveBatchRequest -> {
                rollover()?.let { listOf(it) }
            }
            is Request.PathReferenceRequest -> {
                listOf(request.path)
            }
            else -> null
        }
        }
    }

    //endregion

    @Synchronized
    override fun close() {
        initialized = false
        // The close job is joined below with runBlocking, so close() blocks the caller until the
        // file is closed and the queue cleared.
        closing = closeJob()
        errorListener = null
        logUpdateListener = null
        rolling?.cancel()
        closing?.let { runBlocking { it.join() } }
    }

    internal open fun initJob() = aggregatorScope.launch {
        try {
            // Sets initialized only when an active writer could be opened; a missing folder or
            // failed file creation leaves it false.
            initialized = initActiveWriter() != null
            if (initialized) {
                Logger2.verbose(LIB_TAG, "Aggregator has been initialized")
            }
        } catch (ex: Exception) {
            errorListener?.invoke(ex)
            Logger2.error(LIB_TAG, "Error initializing aggregator", ex)
        }
    }

    internal open fun updateSchemaJob() = aggregatorScope.launch {
        try {
            Logger2.info(LIB_TAG, "Updating schema $schema")
            // Marks the old file with a separator line before it is closed, so readers can tell
            // where the schema changed.
            activeWriter?.write("--- Aggregator schema has been updated ---")
            activeWriter?.newLine()
            closeActiveFile()
            init()
        } catch (ex: Exception) {
            errorListener?.invoke(ex)
            Logger2.error(LIB_TAG, "Error updating the schema ", ex)
        }
    }

    //region Rolling policy

    private fun roll() {
        if (!initialized) return
        // A running drain job will pick up the new entry, so a second job is not started.
        if (rolling?.isActive == true) return

        rolling = rollJob()
    }

    internal open fun rollJob() = aggregatorScope.launch {
        consumeQueue()
    }

    @WorkerThread
    private fun consumeQueue() {
        try {
            rolloverLock.lock()

            // The loop stops when the aggregator is deinitialized, the queue empties, or the job's
            // thread is interrupted.
            while (initialized && queue.isNotEmpty() && !Thread.interrupted()) {
                try {
                    // Rolling over before writing means the entry goes into the fresh file rather
                    // than pushing the old one past its batch size.
                    if (shouldRollover()) {
                        val logFileName = rollover()
                        if (!TextUtils.isEmpty(logFileName)) {
                            logUpdateListener?.invoke(logFileName!!)
                        }
                    }

                    activeWriter?.let {
                        it.write(queue.poll())
                        it.newLine()
                    }
                } catch (ex: IOException) {
                    // With a listener, writing stops and the error is reported; without one, the
                    // aggregator tries a fresh file instead and ends this drain job.
                    if (errorListener != null) {
                        // In case of an error writting to the file, we stop this worker.
                        // Otherwise, we could end up in an infinite loop.
                        initialized = false

                        // And report the error
                        errorListener?.invoke(ex)
                        break
                    }
                    // There is no error listener set so roll over to a new file
                    rollover()
                    break
                }
            }
        } finally {
            rolloverLock.unlock()
        }
    }

    @WorkerThread
    private fun rollover(): String? {
        var rolledLogFileName: String? = null

        return try {
            // ReentrantLock lets consumeQueue, which already holds this lock, call rollover()
            // without deadlocking, while get() callers wait for any drain in progress.
            rolloverLock.lock()

            closeActiveFile()
            rolledLogFileName = renameClosedFile()
            // If no new active file can be opened, pending entries are dropped and the aggregator
            // stays uninitialized until init() is called again.
            renewActiveWriter("${System.currentTimeMillis()}$ACTIVE_FILE_TAG") ?: run {
                queue.clear()
                initialized = false
            }

            // cleanup the oldest files based on schema expiration and max file count
            discard(Request.TimeIntervalRequest(0L, getPurgeTimeStamp()))
            rolledLogFileName
        } catch (ex: IOException) {
            errorListener?.invoke(ex)
            Logger2.error(LIB_TAG, "error rolling over file", ex)
            rolledLogFileName = null
            return rolledLogFileName
        } finally {
            rolloverLock.unlock()
        }
    }

    open fun getPurgeTimeStamp(): Long {
        // Example: maxFileCount 3 and six names in the folder gives 5 > 3, so after sorting the
        // name at index 4 is read and its start time taken; with six names or fewer than five, the
        // count limit contributes 0.
        val purgedTimeByMaxFile: Long = folder?.list()?.takeIf {
            it.isNotEmpty() && (it.size - 1) > schema.maxFileCount
        }?.let {
            it.sort()

            val indexOFLastMaxPlus = schema.maxFileCount + 1

            val fileName = it[indexOFLastMaxPlus]
            val (_, logFileCreatedTime) = extractLogFileName(fileName)
            logFileCreatedTime
        } ?: 0L
        // else statement for
        // 0 if the files size is zero
        // 0 if less than max number of files
        val timeByRetentionDays = System.currentTimeMillis() - schema.expirationTime
        // The later of the two cutoffs wins, so whichever rule purges more files applies.
        return if (purgedTimeByMaxFile <= timeByRetentionDays) {
            timeByRetentionDays
        } else {
            purgedTimeByMaxFile
        }
    }

    private fun shouldRollover(): Boolean {
        // Example: batchSize 1048576 and bufferSize 8192 trigger a rollover once the reported size
        // reaches 1040384, leaving room for one buffer flush.
        val result = activeFile?.let { activeFileSize + schema.bufferSize >= schema.batchSize }

        if (result == null) {
            Logger2.warn(LIB_TAG, "Rollover check executed with no active file")
        }

        return result == true
    }

    //endregion

    internal open fun closeJob() = aggregatorScope.launch {
        // Runs after close() has cleared initialized, so no drain loop keeps writing to the file
        // being closed.
        closeActiveFile()
        folder = null
        activeFile = null
        queue.clear()
    }

    //region File aggregator helpers

    private fun getTimeBasedFiles(request: Request.TimeIntervalRequest): List<String>? {
        Logger2.info(LIB_TAG, "getting time based files from folder $folder ${folder?.list()?.size}")
        val logFiles = folder?.list() ?: arrayOf()
        try {
            if (logFiles.isEmpty()) {
                return null
            }

            val timeBasedFiles = ArrayList<String>()
            for (file in logFiles) {
                val (start, end) = extractLogFileName(file)
                // Start 0 selects by end time up to request.end, end 0 selects by start time from
                // request.start, and otherwise start must fall in [start, end).
                val addFile = if (request.start == 0L) {
                    end <= request.end
                } else if (request.end == 0L) {
                    start >= request.start
                } else {
                    start >= request.start && start < request.end
                }

                // Active files and names that do not parse as two timestamps are never returned.
                if (file.contains(ACTIVE_FILE_TAG).not()
                    && start != -1L && end != -1L
                    && addFile
                ) {
                    timeBasedFiles.add(file)
                }
            }

            return timeBasedFiles.map { "${folder!!.path}${File.separator}$it" }
        } catch (ex: Exception) {
            errorListener?.invoke(ex)
            return null
        }
    }

    private fun extractLogFileName(lastFileName: String) : Pair<Long, Long> {
        return try {
            // Example: "1000_2500.txt" becomes "1000_2500", splits into "1000" and "2500" and
            // yields (1000, 2500); any name whose parts do not parse as numbers falls into the
            // catch and yields (-1, -1).
            val nameWithOutExtension = lastFileName.replace(".txt", "")
            val fileNameSplitted = nameWithOutExtension.split("_")
            if (fileNameSplitted[1].contains(ACTIVE_FILE_TAG)) {
                Pair(fileNameSplitted[0].toLong(), -1L)
            } else {
                Pair(fileNameSplitted[0].toLong(), fileNameSplitted[1].toLong())
            }
        } catch (ex: Exception) {
            Pair(-1L, -1L)
        }
    }

    @WorkerThread
    private fun closeActiveFile() {
        try {
            // Closing the buffered writer flushes buffered entries to the file before the
            // references are dropped.
            activeWriter?.close()
        } catch (ex: IOException) {
            // Just consume it silently.
        }
        activeWriter = null
        fileWriter = null
    }

    private fun renewActiveWriter(filename: String?): BufferedWriter? {
        if (!initFolder(schema.folderPath)) return null

        val newActiveFile = File(folder, filename)

        // An existing file is reused, which lets initActiveWriter resume a leftover active file
        // from an earlier run.
        if (!newActiveFile.exists()) {
            // create new file
            // bail out if we cant create the filename
            if (!newActiveFile.createNewFile()) {
                return null
            }
        }

        activeFile = newActiveFile

        fileWriter = ObservedFileWriter(
            activeFile!!,
            schema.appendActive
        )
        fileWriter?.listener = fileGrowListener
        activeWriter = BufferedWriter(fileWriter, schema.bufferSize)

        // Starts the size from what is already on disk, so a reused active file counts its
        // existing bytes toward the batch size.
        activeFileSize = newActiveFile.length()

        return activeWriter
    }

    private fun renameClosedFile(): String? {
        if (activeFile?.exists() != true) {
            return null
        }

        val parent = activeFile!!.absolutePath
        // Example: "/logs/1000_active.txt" closed at time 2500 becomes "/logs/1000_2500.txt".
        val nameWithOutExtension = parent.replace(
            ACTIVE_FILE_TAG, "_${System.currentTimeMillis()}.txt"
        )
        val closedFile = File(nameWithOutExtension)
        activeFile!!.renameTo(closedFile)

        // A closed file that received no entries is deleted, and rollover() then reports no file
        // name.
        if (closedFile.length() == 0L) {
            // Who wants empty files?
            closedFile.delete()
            return null
        }

        return closedFile.path
    }

    private fun initFolder(folderPath: String): Boolean {
        // An already set folder is kept, so only the first call, or the first after closeJob
        // clears the folder, uses folderPath.
        folder = folder ?: File(folderPath)
        return folder?.let {
            it.exists() || it.mkdirs()
        } ?: false
    }

    private fun initActiveWriter(): BufferedWriter? {
        if (!initFolder(schema.folderPath)) {
            Logger2.error(LIB_TAG, "Folder doesn't exist and could not be created")
            return null
        }

        // Resumes the first leftover active file in the folder, if any, instead of starting a new
        // one.
        val activeFileName = folder?.list()?.firstOrNull { fileName ->
            fileName.endsWith(ACTIVE_FILE_TAG)
        }

        return renewActiveWriter(
            if (activeFileName.isNullOrBlank()) {
                "${System.currentTimeMillis()}$ACTIVE_FILE_TAG"
            } else {
                activeFileName
            }
        )
    }

    //endregion
}
