/*
 * Reacts to activity lifecycle events of the application it was built with, and only
 * onActivityStarted does any work. On every activity start it asks OperationalDataInitializer to
 * make sure a device id exists and to apply the product override. It then logs the event and calls
 * OperationalDataStartup.a().
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.util2.Logger2
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.vmware.xsw.opdata.OperationalDataStartup

class AppLaunchObserver(
    private val application: Application,
    private val model: SDKDataModel
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        // The application, not the started activity, is passed on as the context, and
        // refreshDeviceUUIDFromP2P later casts that context to ChannelRegistry2.
        val context = application as Context

        OperationalDataInitializer.generateDeviceIdIfNotExists(context, model)
        OperationalDataInitializer.overrideIf3rdPartyApp(application)

        Logger2.info(OperationalDataInitializer.TAG, "Log application launch event")

        OperationalDataStartup.a()
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
