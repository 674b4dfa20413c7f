/*
 * Stand-in for the reporting side of the operational data library (com.vmware.xsw.opdata), whose
 * real implementation runs on native libraries that cannot be had here. It keeps the chosen
 * reporting server and counts the recorded activity per type; nothing is sent. Only the members
 * that the app calls are here.
 */
package com.vmware.xsw.opdata

import java.util.EnumMap

class OperationalData {
    enum class ActivityType { User, Service, Launch }

    enum class ReportingServer { Production, Staging }

    enum class VerboseLog { DroppedEvents }

    private val activity = EnumMap<ActivityType, Int>(ActivityType::class.java)

    @Synchronized
    fun recordActivity(type: ActivityType) {
        activity[type] = (activity[type] ?: 0) + 1
    }

    companion object {
        @JvmField
        val instance = OperationalData()

        @JvmStatic
        @Volatile
        var reportingServer: ReportingServer = ReportingServer.Production
            private set

        /** Selects the server that the operational data is reported to. */
        @JvmStatic
        fun a(server: ReportingServer) {
            reportingServer = server
        }
    }
}
