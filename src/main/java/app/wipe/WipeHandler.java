/*
 * Reacts to a wipe request. WIPE_LISTENER builds a handler from the request's context and forwards
 * to clearSessionAndNotify. That method clears this package's last auth time and passcode via
 * SSOUtility, posts the wiped notification and, unless the code is ANCHOR_APP, opens the cleaning
 * screen with the wipe reason.
 */
package app.wipe;

import android.content.Context;

import com.lanrilor.greenclient.features.wipe.GreenboxWipe;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.workspace.ui.wipe.CleaningActivity;

import app.launch2.ActivityLauncher;
import app.sdkinfo.WsLog;
import app.sso.SSOUtility;

public class WipeHandler {
    public static final String TAG = "d.a.e1.o1.x.a";
    /**
     * The listener keeps no state; each request gets a fresh handler, so no context is held
     * between wipes.
     */
    public static final GreenboxWipe.WipeListener WIPE_LISTENER = new GreenboxWipe.WipeListener() {
        @Override
        public void onWipeRequested(Context context, String wipeReason, String deviceId, ClearReasonCode code) {
            clearSessionAndNotify(new WipeHandler(context), wipeReason, deviceId, code);
        }
    };
    public final Context context;
    public ActivityLauncher notifier;

    public WipeHandler(Context context) {
        this.context = context;
        notifier = new ActivityLauncher(context);
    }

    public static void clearSessionAndNotify(WipeHandler handler, String wipeReason, String deviceId, ClearReasonCode reasonCode) {
        handler.clearSessionAndNotify(wipeReason, deviceId, reasonCode);
    }

    public final void clearSessionAndNotify(String wipeReason, String deviceId, ClearReasonCode reasonCode) {
        WsLog.logInfo(TAG, "Clearing SSO session and notifying user");
        clearPackageState();
        new NotificationHelper(context).showWipedNotification(wipeReason, deviceId);
        //Cleaning activity should not come for anchor app wipe
        if (reasonCode != ClearReasonCode.ANCHOR_APP) {
            // Only ANCHOR_APP skips this launch; ANCHOR_APP_UN_INSTALLED and every other code open
            // the cleaning screen.
            notifier.launchActivity(CleaningActivity.class, wipeReason);
        }
    }

    public final void clearPackageState() {
        // Both entries are keyed by this app's own package name.
        SSOUtility.ensureInstance().clearLastAuthTime(context.getPackageName());
        SSOUtility.ensureInstance().clearPasscode(context.getPackageName());
    }
}
