/*
 * Maps each DownloadServer constant by ordinal to a case number, with Production as 1 and Staging
 * as 2; any other constant stays 0, because int arrays start zeroed.
 */
package app.opdata;

import com.vmware.xsw.opdata.OperationalDataStartup;

public final class OperationalDataStartupSwitchMap {
    public static final int[] downloadServerCases = new int[OperationalDataStartup.DownloadServer.values().length];

    static {
        downloadServerCases[OperationalDataStartup.DownloadServer.Production.ordinal()] = 1;
        downloadServerCases[OperationalDataStartup.DownloadServer.Staging.ordinal()] = 2;
    }
}
