/*
 * Loads a logging request from the default shared preferences, lets callers change its fields, and
 * writes back only the changed ones with save(). Each field reads its stored value once, at
 * construction, so an instance is a snapshot of the preferences. isExpired() then checks that
 * snapshot against the current clock.
 */
package app.log

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class LogRequest(context: Context) : BaseLogRequest() {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    var startLoggingTime: Long = preferences.getLong("start_logging_time", 0)

    var logLevel: Int = preferences.getInt("log_level", 3)

    var logDuration: Int = preferences.getInt("log_duration", 240)

    var uploadToConsole = preferences.getBoolean("::log_request_upload_to_console", false)

    init {
        // Status falls back to 2 when nothing is stored, the same default that save() compares
        // against.
        status = preferences.getInt("log_action", 2)
    }

    /**
     * A false value is written under the key, while true removes the key instead of storing it.
     */
    fun setCompleted(completed: Boolean) {
        with(preferences.edit()) {
            if (!completed) {
                putBoolean("::log_request_completed", completed)
            } else
                remove("::log_request_completed")
            apply()
        }
    }

    /**
     * Only an active request (status 2) with a nonzero duration can be unexpired. Duration is in
     * seconds, so with 240, a request started 100,000 ms ago is still live because 100,000 <
     * 240,000.
     */
    fun isExpired(): Boolean {
        return when {
            status != 2 -> true
            logDuration == 0 -> true
            System.currentTimeMillis() - startLoggingTime < logDuration * 1000 -> false
            else -> true
        }
    }

    /**
     * Equality covers status, timestamp, level and duration, while startLoggingTime and
     * uploadToConsole are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as LogRequest

        if (logLevel != other.logLevel) return false
        if (logDuration != other.logDuration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + logLevel
        result = 31 * result + logDuration
        return result
    }

    /**
     * Each field is compared with its stored value, using the same defaults as the initializers,
     * and is written only when it differs. commit() writes synchronously.
     */
    fun save() {
        with(preferences.edit()) {
            if (startLoggingTime != preferences.getLong("start_logging_time", 0))
                putLong("start_logging_time", startLoggingTime)
            if (status != preferences.getInt("log_action", 2))
                putInt("log_action", status)
            if (logLevel != preferences.getInt("log_level", 3))
                putInt("log_level", logLevel)
            if (logDuration != preferences.getInt("log_duration", 240))
                putInt("log_duration", logDuration)
            if (uploadToConsole != preferences.getBoolean("::log_request_upload_to_console", false))
                putBoolean("::log_request_upload_to_console", uploadToConsole)
            commit()
        }
    }
}
