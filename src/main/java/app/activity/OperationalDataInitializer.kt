/*
 * Singleton that sets up operational-data reporting once and offers helpers to the lifecycle
 * observer and the background tasks. initialiseOperationalData does the one-time setup and
 * registers AppLaunchObserver, which passes DeviceIdGenerationTask and ProductOverrideTask to
 * OperationalDataStartup.a on each activity start. getCustomerGUID queries the MDM status
 * endpoint, and SettingsUpdateTask, started from init, stores the result.
 */
package app.activity

import android.app.Application
import android.content.Context
import app.sdk.context.KeyMaterial
import app.sdk.context.SdkContextHolder
import app.p2p.ChannelConfigProvider
import app.p2p.ChannelRegistry2
import app.p2p.CommonIdChannel
import app.core.task.DefaultTaskExecutor as TaskExecutor
import app.util2.Logger2
import app.settings.logging.LoggerKt
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.HMACHeader
import com.lanrilor.net.MDMStatusV2Message
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.vmware.xsw.opdata.OperationalDataStartup
import org.json.JSONException
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.java.KoinJavaComponent
import java.net.MalformedURLException

object OperationalDataInitializer : KoinComponent {

    internal const val TAG = "OperationalDataInitializer"

    /**
     * Becomes true during the first initialiseOperationalData call, and every later call then
     * returns early.
     */
    var initialized = false

    /**
     * Synchronized so that two threads cannot both pass the initialized check and register the
     * lifecycle observer twice.
     */
    @Synchronized
    fun initialiseOperationalData(
        application: Application,
        sdkDataModel: SDKDataModel
    ) {

        if (initialized)
            return
        Logger2.info(TAG, "Initializing operational data")

        OperationalDataStartup.a(application)

        initialized = true
        OperationalDataStartup.a { ReportingServerSelector(application)() }
        LoggerKt.setLogger(SdkLoggerBridge("ASMLog"))

        // The observer is registered last, so activity-start handling begins only after the flag
        // is set and the log sink is installed.
        application.registerActivityLifecycleCallbacks(
            AppLaunchObserver(
                application,
                sdkDataModel
            )
        )
    }

    fun generateDeviceIdIfNotExists(context: Context, dataModel: SDKDataModel) {
        OperationalDataStartup.a { DeviceIdGenerationTask(dataModel, context)() }
    }

    fun overrideIf3rdPartyApp(context: Context) {
        OperationalDataStartup.a { ProductOverrideTask(context)() }
    }

    internal fun getCustomerGUID(context: Context): String? {
        val sdkContext = SdkContextHolder.getSDKContext()
        val preferences = sdkContext.defaultStorage
        val keyMaterial: KeyMaterial = KoinJavaComponent.get(KeyMaterial::class.java)
        val headerBuilder = HMACHeader.HMACHeaderBuilder()
        headerBuilder.withBody(keyMaterial.getSecret())
        headerBuilder.withKey(context.packageName)
        headerBuilder.withAlgorithm(LanriLorDevice.getAwDeviceUid(context))
        val header = headerBuilder.build()
        val paramsProvider = MdmStatusParamsProvider(context, preferences, header)
        // Koin builds the message from the parameters that MdmStatusParamsProvider returns.
        val message: MDMStatusV2Message = get(parameters = paramsProvider)
        // This default message is kept when JSON parsing fails, and a malformed URL replaces it.
        // Exceptions of any other type propagate to the caller.
        var error = "Failed to parse customer group id from JSON response"
        var exception: Exception? = null
        try {
            message.send()
            // A null response or a missing CustomerOrganizationGroupUuId key both return null
            // without logging anything.
            val json = message.response ?: return null

            if (json.has("CustomerOrganizationGroupUuId")) {
                return json.getString("CustomerOrganizationGroupUuId")
            }

            return null
        } catch (e: MalformedURLException) {
            error = "could not call mdm v2 status endpoint"
            exception = e
        } catch (e: JSONException) {
            exception = e
        }
        Logger2.error(TAG, error, exception)
        return null
    }

    fun refreshDeviceUUIDFromP2P(context: Context) {
        // The context must implement ChannelRegistry2, or this cast throws ClassCastException. If
        // no CommonIdChannel is registered, nothing happens.
        val channelRegistry = context as ChannelRegistry2
        channelRegistry.getChannel(CommonIdChannel.getChannelId())?.apply {
            val channelConfigProvider = ChannelConfigProvider.getInstance(context)
            val timeOut =
                channelConfigProvider.getTimeout(CommonIdChannel.getChannelId())
            val timeUnit =
                channelConfigProvider.getTimeUnit(CommonIdChannel.getChannelId())
            // Waits on the channel using the timeout and time unit configured for that channel id.
            waitForResponseWithParams(timeOut, timeUnit, 1, null)
        }
    }

    fun init(context: Context, dataModel: SDKDataModel) {

        val settingsUpdateTask = SettingsUpdateTask(context)

        // SettingsUpdateTask is a Function0, so it can be passed directly as the block.
        TaskExecutor.runParallel(
            block = settingsUpdateTask
        )
    }
}
