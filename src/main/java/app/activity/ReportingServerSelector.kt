/*
 * Chooses the operational-data endpoints from the app's flags. A non-debuggable app uses the
 * production reporting and download servers, and a debuggable one uses the staging servers.
 */
package app.activity

import android.app.Application
import android.content.pm.ApplicationInfo
import app.util2.Logger2
import com.vmware.xsw.opdata.OperationalData
import com.vmware.xsw.opdata.OperationalDataStartup

class ReportingServerSelector(private val application: Application) {

    suspend operator fun invoke() {

        // The infix and binds tighter than ==, so this tests (flags and FLAG_DEBUGGABLE) == 0,
        // which is true when the debuggable bit is clear. For example, flags 0x2 gives 0x2 and
        // selects staging.
        if (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0) {
            Logger2.verbose(
                OperationalDataInitializer.TAG,
                "Use production endpoint for Operational Data"
            )
            OperationalData.a(OperationalData.ReportingServer.Production)
            OperationalDataStartup.a(OperationalDataStartup.DownloadServer.Production)
        }
        else {
            Logger2.verbose(
                OperationalDataInitializer.TAG,
                "Use staging endpoint for Operational Data"
            )
            OperationalData.a(OperationalData.ReportingServer.Staging)
            OperationalDataStartup.a(OperationalDataStartup.DownloadServer.Staging)
        }
    }
}
