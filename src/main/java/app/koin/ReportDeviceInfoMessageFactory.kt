/*
 * Builds a ReportDeviceInfoMessage for Koin from three positional caller parameters and the
 * Android context from the scope.
 */
package app.koin

import com.lanrilor.conditionalaccess.ReportDeviceInfoMessage
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ReportDeviceInfoMessageFactory : Function2<Scope, DefinitionParameters, ReportDeviceInfoMessage> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): ReportDeviceInfoMessage {
        // Same layout as FetchConfigurationMessageFactory: the uid String, the uidHash String,
        // then the csi ByteArray, in that order.
        val (uid: String, uidHash: String, csi: ByteArray) = p2
        return ReportDeviceInfoMessage(
            uid,
            uidHash,
            csi,
            p1.androidContext()
        )
    }

    companion object {
        val instance = ReportDeviceInfoMessageFactory()
    }
}
