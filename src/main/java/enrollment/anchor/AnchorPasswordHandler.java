/*
 * Loads the enrollment password from the anchor app and keeps the anchor app's recorded version
 * current. Unless the model is in standAlone mode, process asks sdkCalls.initSdkManager for an
 * SDKManager, which arrives as the result in onResult. onResult fetches a device token only when
 * getKey(100) is empty, stores it in KeyGuard and on the model, then runs checkAnchorAppVersion.
 * It completes even when reading fails, while initialization errors go to the outer callback
 * instead.
 */
package enrollment.anchor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.sdk.AbstractSDKBroadcastReceiver;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import d.a.keyguard.KeyGuard;
import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.LoginCallbacks;
import app.sdk.context.SdkContextHolder;
import app.util2.ArrayUtils2;
import app.util2.Reporter;

public class AnchorPasswordHandler extends HandlerChain implements SdkContextManager.ResultCallback {
    private static final String TAG = "FetchPasswordAndCheckGr";

    public SdkContextManager.ResultCallback callback;
    public LoginCallbacks loader;
    public SDKDataModel sdkDataModel;

    public AnchorPasswordHandler(LoginCallbacks loader, SdkContextManager.ResultCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    /**
     * Keeps the awSdkEnrolledAnchorAppPkgNameVersion preference equal to the enrolled anchor app's
     * versionName. It writes "" when no anchor app is enrolled or its package cannot be found.
     */
    @VisibleForTesting
    public static void checkAnchorAppVersion(Context context) {
        // get the pkg name of enrolled active anchor app
        SharedPreferences systemSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String enrolledAnchorAppPkgName = SDKManager.getCurrentEnrolledAnchorAppPackage(context);
        if (enrolledAnchorAppPkgName.isEmpty()) {
            // save empty anchor app version when no anchor app is enrolled
            systemSharedPref.edit().putString("awSdkEnrolledAnchorAppPkgNameVersion", "").apply();
            return;
        }

        try {
            // get package info from the anchor app
            PackageInfo anchorAppPkgInfo = context.getPackageManager().getPackageInfo(enrolledAnchorAppPkgName, 0);

            // check for empty strings or equivalence of anchor version name
            String sharedPrefAnchorVersion = systemSharedPref.getString("awSdkEnrolledAnchorAppPkgNameVersion", "");
            // For example, stored 1.0 with 1.1 installed writes 1.1 and broadcasts; stored "" with
            // 1.1 installed writes 1.1 silently; stored 1.1 with 1.1 installed writes nothing.
            // Case is ignored.
            if (sharedPrefAnchorVersion.isEmpty() || !sharedPrefAnchorVersion.equalsIgnoreCase(anchorAppPkgInfo.versionName)) {
                // set the version name into the shared preferences
                systemSharedPref.edit().putString("awSdkEnrolledAnchorAppPkgNameVersion", anchorAppPkgInfo.versionName).apply();
                Reporter.info(TAG, "Anchor app version name set to " + anchorAppPkgInfo.versionName);
                // notify only when a previously stored version has changed
                if (!sharedPrefAnchorVersion.isEmpty()) {
                    AbstractSDKBroadcastReceiver.notifyAnchorAppUpgraded(context);
                }
            }
        } catch (PackageManager.NameNotFoundException nnfE) {
            Reporter.verbose(TAG, "Anchor app not found");
            systemSharedPref.edit().putString("awSdkEnrolledAnchorAppPkgNameVersion", "").apply();
        }
    }

    @Override
    public void onResult(int requestType, Object result) {
        SDKManager sdkManager = (SDKManager) result;

        /* Fetch the password only if we don't have one. */
        try {
            if (ArrayUtils2.isEmpty(sdkDataModel.getKey(100))) {
                String password = sdkManager.getSecureAppInfo().fetchDeviceToken();
                // A null or empty token leaves the password unchanged.
                if (!TextUtils.isEmpty(password)) {
                    Reporter.debug(TAG, "SITHEnrollment password updated");
                    char[] enrollmentPassword = password.toCharArray();
                    KeyGuard.storeCharKey(enrollmentPassword, 100);
                    sdkDataModel.setPassword(enrollmentPassword);
                }
            }
            // Runs whether or not a password was fetched, using the SdkContextHolder context
            // rather than the loader's.
            checkAnchorAppVersion(SdkContextHolder.getContext().getContext());
        } catch (final LanriLorSDKException e) {
            Reporter.error(TAG, "Login: error retrieving the data; " + e.getMessage());
        }
        complete(sdkDataModel);
    }

    @Override
    public void onError(LanriLorSDKException exception) {
        callback.onError(exception);
    }

    @Override
    public void process(SDKDataModel model) {
        sdkDataModel = model;
        begin(model);
        // In standAlone mode no SDKManager is initialized and the step completes at once.
        if ("standAlone".equals(model.getAuthenticationMode())) {
            complete(model);
            return;
        }
        sdkCalls.initSdkManager(0, this, loader.getAwAppContext());
    }
}
