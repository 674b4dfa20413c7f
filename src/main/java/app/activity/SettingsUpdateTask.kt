/*
 * Function0 task that writes two values into the operational-data settings: the customer group id
 * from the MDM status endpoint, and the console version from the SDK context's default storage.
 */
package app.activity

import android.content.Context
import app.sdk.context.SdkContextHolder
import app.util2.Logger2
import com.vmware.xsw.settings.Settings

class SettingsUpdateTask(
    private val context: Context
) : Function0<Unit> {

    override operator fun invoke() {
        updateSettings()
    }

    private fun updateSettings() {

        Logger2.info(OperationalDataInitializer.TAG, "Updating Settings module with values from SDK and " +
                "console")
        val settings = Settings.getByName("com.vmware.feature.operationaldata")

        // A single try covers both writes. Any exception, such as one from sending the status
        // message, therefore also skips the console version write and is only logged.
        try {

            val customerGroupId = OperationalDataInitializer.getCustomerGUID(context)
            // A null customer id leaves the customer uuid setting unchanged, and the console
            // version is still written.
            customerGroupId?.let {
                settings.setString(
                    "store.secure.sdk.customer.uuid",
                    it
                )
            }
            val sdkContext = SdkContextHolder.getSDKContext()
            settings.setString(
                "store.secure.sdk.console.version",
                sdkContext.defaultStorage.getString("console_version", "")
            )
        } catch (ex: Exception) {
            Logger2.error(
                OperationalDataInitializer.TAG,
                "Failed to set value in Settings module",
                ex
            )
        }
    }
}
