/*
 * Suspending task that makes sure the data model holds a device id, then copies it into the
 * operational-data settings with the SDK version and a fixed console identifier. A non-blank id is
 * kept as it is. Otherwise a peer lookup is tried first, and a random UUID is saved only if the id
 * is still empty after that.
 */
package app.activity

import android.content.Context
import android.text.TextUtils
import app.util2.AppInfoUtils
import app.util2.Logger2
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.vmware.xsw.settings.Settings
import java.util.UUID

class DeviceIdGenerationTask(
    private val dataModel: SDKDataModel,
    private val context: Context
) {

    suspend operator fun invoke() {

        Logger2.info(OperationalDataInitializer.TAG, "Check if device id for Operational Data exists")

        val previousId = dataModel.deviceUid

        if (previousId.isNullOrBlank()) {

            Logger2.info(OperationalDataInitializer.TAG, "Trying to get device id from peer")
            OperationalDataInitializer.refreshDeviceUUIDFromP2P(context)

            if (TextUtils.isEmpty(dataModel.deviceUid)) {
                val uid = UUID.randomUUID().toString()
                dataModel.saveOpdataUuid(uid)
            }

        }

        val settings = Settings.getByName("com.vmware.feature.operationaldata")

        // This reads deviceUid again instead of using previousId, so a value filled in by the peer
        // or by the UUID branch is the one stored.
        settings.setString(
            "store.secure.shared.sdk.device.uuid",
            dataModel.deviceUid
        )
        settings.setString("store.secure.sdk.version", AppInfoUtils.getSdkVersion())
        settings.setString("store.secure.sdk.console.id", "Workspace ONE UEM")

    }
}
