/*
 * Converts a profile group's name/value settings into a DateTimeSettings object. Names are matched
 * case-insensitively and unknown names are ignored, and the class and method are open so the
 * mapping can be overridden.
 */
package app.profile.datetime

import app.profile2.ProfileGroup

internal open class GroupSettingsMapper {
    open fun toSettings(group: ProfileGroup): DateTimeSettings =
        DateTimeSettings().apply {
            // Stays false when the group has no AllowDateTimeChange entry, but an entry with a
            // null value sets it to true.
            allowDateTimeChange = false
            groupUuid = group.uuid
            // Settings are applied in order, so a repeated name keeps its last value.
            group.settings.forEach {
                when {
                    it.name.equals("DateFormat", ignoreCase = true) ->
                        dateFormat = it.value.trim()
                    // toBoolean is true only for "true" in any letter case, so a value such as
                    // "yes" or "1" gives false.
                    it.name.equals("AutomaticTime", ignoreCase = true) ->
                        automaticTime = it.value?.toBoolean() ?: false
                    // toLong and toInt get no trim first, so a value like " 5" throws
                    // NumberFormatException.
                    it.name.equals("ServerTime", ignoreCase = true) ->
                        serverTime = it.value.toLong()
                    it.name.equals("TimeFormat", ignoreCase = true) ->
                        timeFormat = it.value.trim()
                    it.name.equals("TimeZone", ignoreCase = true) ->
                        timeZone = it.value.trim()
                    it.name.equals("DateTime", ignoreCase = true) ->
                        dateTime = it.value.trim()
                    it.name.equals("URL", ignoreCase = true) ->
                        url = it.value.trim()
                    it.name.equals("SyncIntervalDays", ignoreCase = true) ->
                        syncIntervalDays = it.value.toInt()
                    it.name.equals("AllowDateTimeChange", ignoreCase = true) ->
                        allowDateTimeChange = it.value?.toBoolean() ?: true
                }
            }
        }

}
