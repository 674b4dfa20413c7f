package app.opdata;

import com.vmware.xsw.opdata.OperationalData;

/**
 * Maps enum ordinals to dense case numbers starting at 1; a zero entry means the constant has no
 * case.
 */
public final class OperationalDataSwitchMaps {
    /**
     * Sized from values() so every ordinal is a valid index, even if constants are added later.
     */
    public static final int[] $SwitchMap$com$vmware$xsw$opdata$OperationalData$ActivityType = new int[OperationalData.ActivityType.values().length];
    public static final int[] $SwitchMap$com$vmware$xsw$opdata$OperationalData$ReportingServer;
    public static final int[] $SwitchMap$com$vmware$xsw$opdata$OperationalData$VerboseLog;

    static {
        // Case numbers must stay in step with the switch that reads this table; ordinals shift if
        // the enum is reordered.
        $SwitchMap$com$vmware$xsw$opdata$OperationalData$ActivityType[OperationalData.ActivityType.User.ordinal()] = 1;
        $SwitchMap$com$vmware$xsw$opdata$OperationalData$ActivityType[OperationalData.ActivityType.Service.ordinal()] = 2;
        $SwitchMap$com$vmware$xsw$opdata$OperationalData$ActivityType[OperationalData.ActivityType.Launch.ordinal()] = 3;
        // Each table is sized from its own enum before entries are filled in.
        $SwitchMap$com$vmware$xsw$opdata$OperationalData$ReportingServer = new int[OperationalData.ReportingServer.values().length];
        $SwitchMap$com$vmware$xsw$opdata$OperationalData$ReportingServer[OperationalData.ReportingServer.Production.ordinal()] = 1;
        $SwitchMap$com$vmware$xsw$opdata$OperationalData$ReportingServer[OperationalData.ReportingServer.Staging.ordinal()] = 2;
        $SwitchMap$com$vmware$xsw$opdata$OperationalData$VerboseLog = new int[OperationalData.VerboseLog.values().length];
        // Only DroppedEvents gets a case, so other VerboseLog constants read as zero.
        $SwitchMap$com$vmware$xsw$opdata$OperationalData$VerboseLog[OperationalData.VerboseLog.DroppedEvents.ordinal()] = 1;
    }
}
