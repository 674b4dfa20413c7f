package app.activity

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.res.strings.LayoutIds
import app.init.ViewIds
import com.lanrilor.afw.lib.AfwApp
import com.lanrilor.login.ui.AWWatermarkView
import com.lanrilor.sdk.context.SDKContext
import org.koin.java.KoinJavaComponent

class CommandProcessor {

    /**
     * Watermark is overlaid on screen when enabled.
     */
    fun updateWatermark(activity: Activity) {
        // Looked up first so the disabled branch can hide an overlay that is already attached.
        val awWatermarkView = activity.findViewById<AWWatermarkView>(ViewIds.ws1sdk_watermark_view)
        if (isWatermarkEnabled()) {
            if (awWatermarkView == null) {
                // Inflates only when absent, so repeated calls never stack a second overlay on the
                // decor view.
                activity.layoutInflater.inflate(LayoutIds.watermark, activity.window.decorView.rootView as ViewGroup, true)
            }
            // Looked up again because the first lookup is null when the overlay was just inflated.
            val watermarkView = activity.findViewById<AWWatermarkView>(ViewIds.ws1sdk_watermark_view)
            watermarkView.visibility = View.VISIBLE
            val awDlpPrefs = KoinJavaComponent.get(SDKContext::class.java).preferencesProvider.getBundle("DataLossPreventionV2")
            val currentWaterMarkOverlayText = awDlpPrefs.getString("OverlayText", "")
            // Assigns only on change, so an unchanged overlay text is not written again.
            if (currentWaterMarkOverlayText != watermarkView.text) {
                watermarkView.text = currentWaterMarkOverlayText
            }
        } else if (awWatermarkView != null) {
            // Hidden rather than removed, so the view stays attached and is reused when the
            // feature turns back on.
            awWatermarkView.visibility = View.GONE
        }
    }

    /**
     * Checks is watermark feature is enabled. Data Loss Prevention policy has to be turned ON first and then only
     * watermark can be enabled.
     */
    fun isWatermarkEnabled(): Boolean {
        val awSdkContext = KoinJavaComponent.get(SDKContext::class.java)
        // While the SDK context is idle the preferences are not read and the watermark counts as
        // off.
        if (awSdkContext.state == SDKContext.State.IDLE) {
            return false
        }
        val awDlpPrefs = awSdkContext.preferencesProvider.getBundle("DataLossPreventionV2") ?: return false
        val isDlpEnabled = awDlpPrefs.getString("EnableDataLossPrevention", "false")!!
        if (!java.lang.Boolean.parseBoolean(isDlpEnabled)) {
            return false
        }
        val isWatermarkEnabled = awDlpPrefs.getString("EnableWatermark", "false")!!
        // An empty or missing overlay text turns the watermark off even when both flags parse as
        // true.
        return java.lang.Boolean.parseBoolean(isWatermarkEnabled) && !TextUtils.isEmpty(awDlpPrefs.getCharSequence("OverlayText"))
    }

    /**
     * Opens the sign-in again (the SDK screens ask for it when the session needs the user): the
     * app state starts its launcher screen.
     */
    fun launchLogin(activity: Activity) {
        AfwApp.getAppContext().client.applicationState.launchLogin(activity, activity.intent, false)
    }
}
