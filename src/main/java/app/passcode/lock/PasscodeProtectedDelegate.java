/*
 * Bridges a passcode-protected activity to the SDK's BaseActivityDelegate. Lifecycle calls,
 * activity results and input events are forwarded to that delegate, and its login-required
 * callback is routed into onAuthTimedOut. Input is forwarded only while not blocked and while the
 * SDK reports ready. Authentication is judged from the Greenbox auth state, where AUTH_OK and
 * PENDING_CONGRATULATIONS both count. Static helpers switch the SSO activity component through
 * PackageManager.
 */
package app.passcode.lock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.sso.ui.SSOActivity;
import com.lanrilor.workspace.ui.PasscodeProtectedActivity;
import com.lanrilor.workspace.ui.passcode.PasscodeAuthenticateActivity;
import com.lanrilor.workspace.ui.passcode.ScreenOffBroadcastReceiver;

import app.activity.BaseActivityDelegate;
import app.activity.SessionWrapper;
import app.location2.GeofenceManager;
import app.sdk.SdkContextWrapper;
import app.sdk.settings.SettingsStore;
import app.sdkinfo.WsLog;

public class PasscodeProtectedDelegate implements PasscodeScreen {

    public static final String TAG = "d.a.e1.o1.r.h";

    public final PasscodeProtectedActivity activity;
    /**
     * When true, every dispatch method drops the event before it reaches the SDK delegate; it is
     * set through setInputBlocked.
     */
    public boolean inputBlocked;
    public BaseActivityDelegate.LoginHost timeoutListener;
    public BaseActivityDelegate sdkDelegate;
    public final AuthState authState;

    public PasscodeProtectedDelegate(final PasscodeProtectedActivity activity) {
        this.activity = activity;
        authState = GreenboxClient.instance(activity).getAuthState();
        ScreenOffBroadcastReceiver.register(activity.getApplicationContext());
        // Creates the SDK delegate with a listener that turns its login-required callback into
        // onAuthTimedOut.
        if(sdkDelegate == null) {
            timeoutListener = new BaseActivityDelegate.LoginHost() {
                @Override
                public void onLoginRequired(BaseActivityDelegate sender) {
                    WsLog.logVerbose(TAG, "Authentication timed out");
                    onAuthTimedOut();
                }
            };
            sdkDelegate = new BaseActivityDelegate(activity, timeoutListener);
            WsLog.logVerbose(TAG, "SDKBaseActivityDelegate Initialized");
            // The delegate's onCreate runs here only for a user who is already authenticated;
            // otherwise finishIfAuthenticated calls it later if no session exists yet.
            if (isAuthenticated()) {
                sdkDelegate.onCreate((Bundle) null);
            }
        }
    }

    @Override
    public void onResume() {
        sdkDelegate.resumeSessionLegacy();
    }

    public static void setSsoActivityEnabled(Context context, boolean enabled) {
        // true maps to ENABLED; false maps to DEFAULT, which returns the component to its manifest
        // setting rather than forcing it disabled.
        setSsoActivityEnabled(context, enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
    }

    public static void setSsoActivityEnabled(Context context, int state) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName component = new ComponentName(context, SSOActivity.class);
        packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onStart() {
        sdkDelegate.unregisterListeners();
    }

    @Override
    public void onStop() {
        sdkDelegate.closeLoginDialog();
    }

    @Override
    public void onDestroy() {
        sdkDelegate.registerListeners();
    }

    public void dispatchGenericMotionEvent(MotionEvent event) {
        // Each dispatch method forwards to a different SDK delegate handler, and the event is
        // dropped while input is blocked or the SDK is not ready.
        if (!inputBlocked && sdkDelegate.isSdkReady()) {
            sdkDelegate.onTouchInteraction(event);
        }
    }

    public void dispatchKeyEvent(KeyEvent event) {
        if (!inputBlocked && sdkDelegate.isSdkReady()) {
            sdkDelegate.onKeyInteraction(event);
        }
    }

    public void dispatchKeyShortcutEvent(KeyEvent event) {
        if (!inputBlocked && sdkDelegate.isSdkReady()) {
            sdkDelegate.onKeyEvent(event);
        }
    }

    public void dispatchTouchEvent(MotionEvent event) {
        if (!inputBlocked && sdkDelegate.isSdkReady()) {
            sdkDelegate.onTouchDown(event);
        }
    }

    public void dispatchTrackballEvent(MotionEvent event) {
        if (!inputBlocked && sdkDelegate.isSdkReady()) {
            sdkDelegate.onTouchEvent(event);
        }
    }

    public void disableSso() {
        Context context = activity.getApplicationContext();
        // Turns the passcode authenticate component off and the SSO activity on, both through the
        // application context.
        PasscodeAuthenticateActivity.setComponentEnabled(context, false);
        setSsoActivityEnabled(context, true);
    }

    public void startSdkLogin() {
        // Requires an existing SDK session, since currentSession() is used directly to attach this
        // activity.
        sdkDelegate.currentSession().attachContext(activity);
    }

    public void finishIfAuthenticated() {
        // Authenticated: make sure an SDK session exists, creating it through onCreate if needed,
        // then request login. Not authenticated: only start geofence monitoring, and only when the
        // SDK is ready and the setting is on.
        if (isAuthenticated()) {
            if (sdkDelegate.currentSession() == null) {
                sdkDelegate.onCreate((Bundle) null);
            }
            sdkDelegate.onLoginRequested();
        } else {
            if (sdkDelegate.isSdkReady()) {
                SettingsStore ss = SdkContextWrapper.getInstance().getSettingsStore();
                // A missing settings store counts as geofencing disabled.
                boolean isGeoFenceEnabled = ss != null && ss.getBooleanSetting("GeofencingSettingsV2", "EnableGeofencing");
                if (isGeoFenceEnabled) {
                    GeofenceManager.getInstance().startMonitoring(activity);
                }
            }
        }
    }

    /**
     * A completed login and one still awaiting the congratulations step both count as
     * authenticated.
     */
    public final boolean isAuthenticated() {
        AuthState.State enrollmentState = authState.getNextState();
        return enrollmentState == AuthState.State.AUTH_OK
                || enrollmentState == AuthState.State.PENDING_CONGRATULATIONS;
    }

    public void onAuthTimedOut() {

        SessionWrapper sdkCurSession = sdkDelegate.currentSession();
        // Without a session there is nothing to validate, so the timeout is only logged.
        if (sdkCurSession == null) {
            WsLog.logVerbose(TAG, "SDK login session manager is null. Cannot validate login session");
            return;
        }

        sdkCurSession.setEnabled(true);

        try {
            // Logged out: prepare this activity for a new login. Still logged in: stop the
            // session. SDK exceptions are logged as warnings and not rethrown.
            if (!sdkCurSession.isLoggedIn()) {
                WsLog.logVerbose(TAG, "Login: timeout: session is not valide validating");
                sdkCurSession.prepareActivity(activity);
            } else {
                sdkCurSession.stop();
            }
        } catch (LanriLorSDKException e) {
            WsLog.logWarning(TAG, "Getting Exception while logging in " + e.getMessage());
        }

    }

    @Override
    public void setInputBlocked(boolean blocked) {
        this.inputBlocked = blocked;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdkDelegate.onActivityResult(requestCode, resultCode, data);
    }
}
