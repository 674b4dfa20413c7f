package app.analytics

/**
 * One analytics event: its id, its state (see PerformanceEventTracker: 0 event, 1 begin, 2 cancel,
 * 3 end, 4 fail) and the properties sent with it.
 */
class AnalyticsEvent2 @JvmOverloads constructor(
    val eventId: String,
    val status: Int,
    private val properties: MutableMap<String, Any?> = LinkedHashMap()
) {

    fun getName(): String = eventId

    fun getState(): Int = status

    /**
     * Returns the event's own map, not a copy, so changes made through it change the event.
     */
    fun getProperties(): MutableMap<String, Any?> = properties

    /** Collects the properties of an event before it is built. */
    class Builder(private val eventId: String, private val status: Int) {

        private val properties = LinkedHashMap<String, Any?>()

        fun addProperty(key: String, value: Any?): Builder {
            properties[key] = value
            return this
        }

        /**
         * Copies the map, so properties added to the builder after build() don't reach the built
         * event.
         */
        fun build(): AnalyticsEvent2 = AnalyticsEvent2(eventId, status, LinkedHashMap(properties))
    }
}
