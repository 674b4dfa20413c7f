/*
 * Base activity that forwards lifecycle callbacks and every dispatched input event to a
 * BaseActivityDelegate, and implements the delegate's LoginHost callback. onCreate creates the
 * delegate unless one is already set, and every other callback dereferences it, so onCreate must
 * run first. onResume asks the delegate to request login and starts geofence monitoring when the
 * SDK is ready and the setting is on. It also starts the login activity if shouldValidateOnResume
 * says so. Location permission results for request code 500 are routed to GeofenceManager.
 */
package com.lanrilor.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.util2.Logger2;
import app.activity.BaseActivityDelegate;
import app.sdk.context.SdkContextHolder;
import app.location2.GeofenceManager;

public class SDKBaseActivity extends AppCompatActivity implements BaseActivityDelegate.LoginHost
{
    private static final String TAG = "SDKBaseActivity";

    /**
     * Created in onCreate only when still null, so a value assigned beforehand is kept.
     */
    public BaseActivityDelegate lifecycleHandler;

    /**
     * Overridable hooks: onLoginRequired uses this check and validateSession to decide between
     * resuming a session and restoring it.
     */
    public boolean isSessionValid() {
        return lifecycleHandler.checkAnchorApp();
    }

    public void validateSession() {
        lifecycleHandler.resumeSession();
    }

    /**
     * Returns false here. A subclass returning true makes every onResume call startLoginActivity.
     */
    public boolean shouldValidateOnResume() {
        return false;
    }

    @Override
    public void onLoginRequired(BaseActivityDelegate baseActivityDelegate) {
        Logger2.info(TAG, "Login: timeout: timeout called on " + getClass().getName());
        if (baseActivityDelegate.currentSession() == null) {
            return;
        }
        if (!isSessionValid()) {
            Logger2.info("Login: timeout: session is not valid, validating now");
            validateSession();
        }
        else {
            baseActivityDelegate.currentSession().restoreState();
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Each dispatch override reports the event to the delegate before super, so the delegate
        // sees it even when a view consumes it. Generic motion, key, shortcut, touch and trackball
        // map to onTouchInteraction, onKeyInteraction, onKeyEvent, onTouchDown and onTouchEvent
        // respectively.
        lifecycleHandler.onTouchInteraction(ev);
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        lifecycleHandler.onKeyInteraction(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        lifecycleHandler.onKeyEvent(event);
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lifecycleHandler.onTouchDown(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        lifecycleHandler.onTouchEvent(ev);
        return super.dispatchTrackballEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug(TAG, "SITHSDKBaseActivity onCreate");
        // The null check lets a handler assigned before onCreate survive.
        if (this.lifecycleHandler == null) {
            this.lifecycleHandler = new BaseActivityDelegate(this);
        }
        this.lifecycleHandler.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug(TAG, "SITHSDKBaseActivity onDestroy");
        this.lifecycleHandler.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        lifecycleHandler.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.debug(TAG, "SITHSDKBaseActivity onPause");
        // Any open login dialog is closed whenever the activity leaves the foreground.
        this.lifecycleHandler.closeLoginDialog();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 500 is handled, and only the first permission is inspected. A grant
        // reports true. A denial with no rationale to show triggers notifyGeofenceOutside; any
        // other denial reports false. super is called in every case.
        if (requestCode == 500) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, yay!
                    GeofenceManager.getInstance().handleLocationState(true, this, true);
                } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    // User has permanently denied location permission, inform them that this feature can't be used.
                    GeofenceManager.getInstance().notifyGeofenceOutside();
                } else {
                    GeofenceManager.getInstance().handleLocationState(false, this, true);
                }
            } else {
                GeofenceManager.getInstance().handleLocationState(false, this, true);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(TAG, "SITHSDKBaseActivity onResume");
        lifecycleHandler.onLoginRequested();

        // Short-circuit evaluation means the preferences provider is read only after isSdkReady
        // returns true.
        if (lifecycleHandler.isSdkReady() && SdkContextHolder.getContext().getPreferencesProvider().getBooleanSetting("GeofencingSettingsV2", "EnableGeofencing")) {
            GeofenceManager.getInstance().startMonitoring(this);
        }
        if (this.shouldValidateOnResume()) {
            lifecycleHandler.startLoginActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.debug(TAG, "SITHSDKBaseActivity onStart");
        // Listeners are registered here and unregistered in onStop, so they are active only while
        // the activity is started.
        lifecycleHandler.registerListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.debug(TAG, "SITHSDKBaseActivity onStop");
        lifecycleHandler.unregisterListeners();
    }

}
