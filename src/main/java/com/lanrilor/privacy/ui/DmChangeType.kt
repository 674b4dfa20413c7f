package com.lanrilor.privacy.ui

import android.content.Context
import app.privacy.ResourceIds

/**
 * The sections of the privacy notice that a change can concern, with the texts of their tab and of
 * their added and removed lists.
 */
enum class DmChangeType(private val tabNameId: Int) {
    DEVICE_MANAGEMENT(ResourceIds.ChangeNotificationTabDeviceManagement),
    APP_PERMISSIONS(ResourceIds.ChangeNotificationTabPermissions),
    DATA_COLLECTION(ResourceIds.ChangeNotificationTabDataCollection);

    /**
     * Headers of the list of items now collected and of the list of items no longer collected.
     */
    class ChangeTexts(val collectedText: String, val removedText: String)

    fun getLocalizedChangeTypeTabName(context: Context): String = context.getString(tabNameId)

    /**
     * Every section gets the same Collected and Not collected headers; only the tab name differs
     * by section.
     */
    fun getLocalizedStringForChangeType(context: Context) =
        ChangeTexts(context.getString(ResourceIds.Collected), context.getString(ResourceIds.NotCollected))
}
