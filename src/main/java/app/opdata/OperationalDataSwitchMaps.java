/*
 * Holds ordinal-indexed tables that turn OperationalData enum constants into case numbers.
 * ActivityType User, Service and Launch become 1, 2 and 3. ReportingServer Production and Staging
 * become 1 and 2, and VerboseLog DroppedEvents becomes 1. Unlisted constants stay 0.
 */
package app.opdata;

import com.vmware.xsw.opdata.OperationalData;

public final class OperationalDataSwitchMaps {
    public static final int[] activityTypeCases = new int[OperationalData.ActivityType.values().length];
    public static final int[] reportingServerCases;
    public static final int[] verboseLogCases;

    static {
        activityTypeCases[OperationalData.ActivityType.User.ordinal()] = 1;
        activityTypeCases[OperationalData.ActivityType.Service.ordinal()] = 2;
        activityTypeCases[OperationalData.ActivityType.Launch.ordinal()] = 3;
        // Each table is sized from values().length, so every ordinal of its enum is a valid index.
        reportingServerCases = new int[OperationalData.ReportingServer.values().length];
        reportingServerCases[OperationalData.ReportingServer.Production.ordinal()] = 1;
        reportingServerCases[OperationalData.ReportingServer.Staging.ordinal()] = 2;
        verboseLogCases = new int[OperationalData.VerboseLog.values().length];
        verboseLogCases[OperationalData.VerboseLog.DroppedEvents.ordinal()] = 1;
    }
}
