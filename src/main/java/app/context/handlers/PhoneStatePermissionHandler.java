/*
 * Asks for the phone-state permission only when it is actually needed; process launches activity
 * 10 in that case and completes otherwise. It is needed only below API level O, while the model's
 * device uid is not yet initialized, on a device with telephony, and while READ_PHONE_STATE is not
 * yet granted.
 */
package app.context.handlers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.server.validation.UiHandlerBase;

public class PhoneStatePermissionHandler extends UiHandlerBase {

    public Context appContext;

    public PhoneStatePermissionHandler(ActivityLauncher launcher, Context context) {
        super(launcher);
        // Only the application context is kept, not the context that was passed in.
        appContext = context.getApplicationContext();
    }

    @Override
    public void process(SDKDataModel dataModel) {
        // Must be stored first, because needsPhoneStatePermission reads sdkDataModel.
        this.sdkDataModel = dataModel;
        begin(dataModel);
        if (needsPhoneStatePermission()) {
            launcher.launchActivity(10, this);
        } else {
            complete(dataModel);
        }
    }

    public boolean hasTelephony() {
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // A null service and PHONE_TYPE_NONE both count as having no telephony.
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public boolean needsPhoneStatePermission() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                && !sdkDataModel.isDeviceUidInitialized(appContext)
                && hasTelephony()
                && ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED);
    }
}
