package app.profile.datetime

/**
 * Date and time settings of a date time profile group (see GroupSettingsMapper). dateTime names the
 * time source, HTTP or SNTP, that url points at; serverTime is the console's time, used when the
 * source can't be read.
 */
data class DateTimeSettings(
    var dateFormat: String? = null,
    var automaticTime: Boolean = false,
    var serverTime: Long = 0L,
    var timeFormat: String? = null,
    var timeZone: String? = null,
    var dateTime: String? = null,
    var url: String? = null,
    var groupUuid: String? = null,
    var syncIntervalDays: Int = 0,
    var allowDateTimeChange: Boolean = true,
    var removed: Boolean = false
) {
    /**
     * Defaults allow date and time changes and leave server time at zero.
     */
    fun isAutoTime(): Boolean = automaticTime

    /** True once the profile is removed: nothing requires automatic time any more. */
    fun isAutoTimeDisabled(): Boolean = removed

    fun isDateTimeChangeAllowed(): Boolean = allowDateTimeChange

    fun getServerUrl(): String? = url

    fun getMode(): String? = dateTime

    /**
     * In days, as the field name gives it.
     */
    fun getTimeSyncPeriod(): Int = syncIntervalDays
}
