/*
 * Asks the app's own SDK intent service to clear app data, after reporting the wipe reason through
 * the exception reporter. clearAppData returns this for chaining. The deprecated static helper
 * clears through the SDK context's clear action instead.
 */
package app.appwrapper2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.lanrilor.sdk.LanriLorSDKBaseIntentService;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.storage.PreferenceErrorListener;

import app.sdk.context.SdkContextHolder;
import app.credential.logging.Logger;
import app.util2.ReportAdapterUtil;

/**
 * Wipes the SDK data.
 */
public class SdkDataWiper {
    public final Context context;

    public SdkDataWiper(Context context) {
        this.context = context;
    }

    @Deprecated
    public static void clearStoredPreferences(@NonNull Context context) {
        SdkContextHolder.getContext().getClearAction().clearAll();
    }

    public SdkDataWiper clearAppData(ClearReasonCode clearReasonCode) {
        Logger.warn("SDKClearApp", "sending intent to service to clear app data with clear reason " + clearReasonCode);
        ReportAdapterUtil.reportSdkException(this.context, PreferenceErrorListener.PreferenceErrorCode.WIPE_REASON, "SDK Wipe clear reason code " + clearReasonCode);
        Intent intent = new Intent();
        // The service class name is built from the package, so package "x.y" targets
        // "x.y.LanriLorSDKIntentService", and that class must exist in the app.
        intent.setClassName(this.context, this.context.getPackageName() + ".LanriLorSDKIntentService");
        intent.putExtra("message_type", "clear_app_data");
        intent.putExtra("is_local_broadcast", true);
        intent.putExtra("need_clear_appdata", true);
        intent.putExtra("clear_app_request_code", clearReasonCode);
        // From Android O the service is started as a foreground service, and the platform then
        // expects it to call startForeground soon after. Older versions go through the base
        // service's startServiceByName.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.context.startForegroundService(intent);
        } else {
            dispatchToService(intent);
        }
        return this;
    }

    public final void dispatchToService(Intent intent) {
        LanriLorSDKBaseIntentService.startServiceByName(this.context, intent, this.context.getPackageName() + ".LanriLorSDKIntentService");
    }

}
