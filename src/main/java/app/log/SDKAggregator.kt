package app.log

/**
 * Keeps log entries in files as they come, and gives back or discards the files that a request
 * names. The log pipeline reaches an aggregator as a [LogRequestHandler]; the members of that
 * interface lead here.
 */
interface SDKAggregator : LogRequestHandler {

    /** Told the path of each file that the aggregator closes. */
    var logUpdateListener: ((filePath: String) -> Unit)?

    fun init()

    fun write(entry: String)

    fun initialized(): Boolean

    fun updateSchema(schema: LogSchema)

    fun discard(request: LogRequest2): Boolean

    fun get(request: LogRequest2): List<String>?

    override fun close()

    override fun start() = init()

    override fun accept(t: String) = write(t)

    /**
     * Through the handler interface, add reaches discard, and its Boolean is what discard returns.
     */
    override fun add(logRequest2: LogRequest2): Boolean = discard(logRequest2)

    override fun collect(logRequest2: LogRequest2): List<String>? = get(logRequest2)

    /**
     * Does nothing for every aggregator that does not override it.
     */
    override fun flush() {}

    override fun isReady(): Boolean = initialized()

    override fun setSchema(schema: LogSchema) = updateSchema(schema)

    override fun setCallback(callback: Function1<in String, Unit>?) {
        // The listener is wrapped in a new lambda, so the stored value never equals the one
        // passed. A null callback clears the listener.
        logUpdateListener = callback?.let { listener -> { filePath: String -> listener(filePath) } }
    }
}
