/*
 * Routes log requests to a listener's handle and flush calls on a background coroutine. Callers
 * queue tasks through the process overloads, and one coroutine at a time drains the queue in FIFO
 * order. A status 1 request is served once from the full file list. A status 2 request stays in
 * pendingTimedRequests, where each completed batch queues its file for it, until closeRequest
 * queues a final block that flushes.
 */
package app.log.file

import app.log.BaseLogRequest
import app.log.LogRequest2
import app.log.api.LogHandler as LogRequestListener
import app.log.api.SettingsProvider as LogPipeline
import app.log.api.LogRetriever
import app.util2.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

class DefaultLogRetriever(private val logManager: LogPipeline) : LogRetriever {

	private val queue = ConcurrentLinkedQueue<Task>()
	/**
	 * Holds status 2 requests with their listeners until closeRequest removes them; while this is
	 * non-empty, the rollover callback stays installed.
	 */
	private val pendingTimedRequests = hashMapOf<BaseLogRequest, LogRequestListener>()
	private var execution: Job? = null

	/**
	 * When a batch finishes, queues a LogFileTask for that file for every pending timed request,
	 * each with its own listener.
	 */
	private var aggregatorRolloverListener: (activeFilePath: String) -> Unit = { activeFile ->
		Logger2.verbose("DefaultLogRetriever", "Batch of Logs completed.")

		pendingTimedRequests.forEach { requestEntry ->
			process(activeFile, requestEntry.key, requestEntry.value)
		}
	}

	@Synchronized
	override fun processRequest(logRequest: BaseLogRequest, logRequestListener: LogRequestListener) {
		Logger2.verbose("DefaultLogRetriever", "processRequest called")

		try {
			if (!logManager.isEnabled) {
				Logger2.warn("DefaultLogRetriever", "Manager is not initialized")
				return
			}

			// Any other status queues nothing, but the callback configuration is still refreshed
			// below.
			when (logRequest.status) {
				1 -> process(logRequest, logRequestListener)
				2 -> {
					pendingTimedRequests[logRequest] = logRequestListener
					process(logRequest, logRequestListener)
				}
			}

			updateAggregatorConfig()
		} catch (e: Exception) {
			Logger2.error("DefaultLogRetriever", "Error processing Log Request", e)
		}
	}

	override fun closeRequest(logRequest: BaseLogRequest) {
		Logger2.verbose("DefaultLogRetriever", "close request called")

		// Only a request still pending gets a final block, so closing it a second time queues
		// nothing.
		pendingTimedRequests.remove(logRequest)?.let { logRequestListener ->
			if (logRequest.status == 2) { // Timed Request Closed.
				// The path is looked up when the task runs, not at close, so it is the active
				// batch's last file at that moment.
				process({
					logManager.settings.collect(LogRequest2.ActiveBatchRequest.INSTANCE)?.last()
				}, logRequest, logRequestListener)
			}
		}

		updateAggregatorConfig()
	}

	private fun process(request: BaseLogRequest, logRequestListener: LogRequestListener) {
		Logger2.verbose("DefaultLogRetriever", "Processing console request")
		queue += Task.LogRequestTask(request, logRequestListener)
		executeTasks()
	}

	private fun process(filePath: String, request: BaseLogRequest, logRequestListener: LogRequestListener) {
		Logger2.verbose("DefaultLogRetriever", "Processing file request")
		queue += Task.LogFileTask(filePath, request, logRequestListener)
		executeTasks()
	}

	private fun process(filePath: () -> String?, request: BaseLogRequest, logRequestListener: LogRequestListener) {
		Logger2.verbose("DefaultLogRetriever", "Processing file request")
		queue += Task.LogFileBlockTask(filePath, request, logRequestListener)
		executeTasks()
	}

	private fun getFileList(logRequest: BaseLogRequest): List<String>? {
		// Covers time 0 up to now; if collect returns null, the result is null and no file is
		// handled.
		val fileList = logManager.settings.collect(LogRequest2.TimeIntervalRequest(0, System.currentTimeMillis()))?.toMutableList()

		// Now check if the user is requesting from within the current context.
		if (logRequest.status == 1) {
			// For status 1, the active batch's last file is appended after the older files.
			logManager.settings.collect(LogRequest2.ActiveBatchRequest.INSTANCE)?.last()?.let {
				fileList?.add(it)
			}
		}

		return fileList
	}

	private fun updateAggregatorConfig() {
		Logger2.info("DefaultLogRetriever", "updateAggregatorConfig called")
		// Passing null removes the callback once no timed request remains.
		logManager.settings.setCallback(if (pendingTimedRequests.isNotEmpty()) aggregatorRolloverListener else null)
	}

	@Synchronized
	private fun executeTasks() {
		// Keeps at most one live drain coroutine; a job that finished or failed counts as inactive
		// and is replaced.
		if (execution?.isActive != true) {
			execution = scope.launch {
				try {
					while (true) {
						// The poll and the reset of execution share executeTasks's lock, so a task
						// added after the queue empties triggers a new launch. The qualified this
						// is needed because a bare this is the coroutine scope.
						when (val task = synchronized(this@DefaultLogRetriever) { queue.poll() ?: run { execution = null; null } } ?: break) {
							is Task.ErrorReportTask -> executeRequest(task)
							is Task.LogFileBlockTask -> executeRequest(task)
							is Task.LogFileTask -> executeRequest(task)
							is Task.LogRequestTask -> executeRequest(task)
						}
					}
				} catch (e: Exception) {
					// An exception ends this drain; tasks still queued wait until the next
					// executeTasks call launches again.
					Logger2.error("DefaultLogRetriever", "Error processing Task", e)
				}
			}
		}
	}

	private fun executeRequest(task: Task.LogFileBlockTask) {
		val filePath = task.filePath.invoke()
		filePath?.let {
			// When handle returns true, the path is recorded through a PathReferenceRequest.
			if (task.logRequestListener.handle(it, task.request)) {
				logManager.settings.add(LogRequest2.PathReferenceRequest(it))
			}
		}

		if (task.request.status == 2) { // Timed Request Closed.
			task.logRequestListener.flush()
		}
	}

	private fun executeRequest(task: Task.LogRequestTask) {
		getFileList(task.request)?.forEach { filePath ->
			val result = task.logRequestListener.handle(filePath, task.request)

			if (result) {
				logManager.settings.add(LogRequest2.PathReferenceRequest(filePath))
			}
		}

		// Status 1 flushes once, after every file; status 2 flushes only at close.
		if (task.request.status == 1) { // Console (Block Flush)
			task.logRequestListener.flush()
		}
	}

	private fun executeRequest(task: Task.LogFileTask) {
		// Per-batch files never flush; output for timed requests is flushed by the block task at
		// close.
		val result = task.logRequestListener.handle(task.filePath, task.request)

		if (result) {
			logManager.settings.add(LogRequest2.PathReferenceRequest(task.filePath))
		}
	}

	private fun executeRequest(task: Task.ErrorReportTask) {
		task.listener.reportError(task.error)
	}

	sealed class Task {
		class LogRequestTask(val request: BaseLogRequest, val logRequestListener: LogRequestListener) : Task()
		class LogFileTask(val filePath: String, val request: BaseLogRequest, val logRequestListener: LogRequestListener) : Task()
		class LogFileBlockTask(val filePath: () -> String?, val request: BaseLogRequest, val logRequestListener: LogRequestListener) : Task()
		class ErrorReportTask : Task() {
			/**
			 * Both fields must be set before the task runs, or reading them throws
			 * UninitializedPropertyAccessException.
			 */
			lateinit var error: Throwable
			lateinit var listener: LogRequestListener
		}
	}

	companion object {
		/**
		 * Shared by all instances, so every retriever's drains run on the Default dispatcher.
		 */
		private val scope = CoroutineScope(Dispatchers.Default)
	}

}
