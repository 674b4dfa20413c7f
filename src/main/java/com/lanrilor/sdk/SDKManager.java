/*
 * Connects this app to an AIDL service in a separate anchor app and forwards calls to it. The
 * anchor package is chosen by comparing an installed package's first signing certificate with
 * ANCHOR_APP_SIGNATURES: first the package saved in default shared preferences, then each entry of
 * KnownAppPackages in order. init stores the context, connect binds and waits, and getInstance
 * creates the singleton. The ServiceConnection, the DeathRecipient and every instance share one
 * set of static fields: context, service proxy, API version, package name and latch. Instance
 * calls check sVersion before calling the service and turn failures or negative status codes into
 * LanriLorSDKException. Static helpers start the anchor's SSO login activity and map the outcome
 * to SsoSessionReturnCode.
 */
package com.lanrilor.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lanrilor.bizlib.model.CertificateDefinition;
import com.lanrilor.sdk.profile.AnalyticsEventQueue;
import com.lanrilor.sdk.profile.ApplicationProfile;
import com.lanrilor.sdk.profile.IntegratedAuthenticationProfile;
import com.lanrilor.sdk.profile.LoggingProfile;
import com.lanrilor.sdk.profile.PasscodePolicy;
import com.lanrilor.sdk.profile.RestrictionPolicy;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.agent.sdk.ISdkService;
import app.appwrapper2.CertificateCallback;
import app.appwrapper2.CertificateRequester;
import app.appwrapper2.ContextHolder;
import app.appwrapper2.DeviceServiceClient;
import app.appwrapper2.KnownAppPackages;
import app.appwrapper2.SdkProfileManager;
import app.clientinfo.bundle.ClientAppInfoHelper;
import app.sdk.logging.SdkLog;
import app.sdk.opdata.OpDataUtil;
import app.appwrapper2.profile.AnchorAppStatus;
import app.profile3.ProfileMarker;
import app.appwrapper2.shareddevice.CheckoutResponse;
import app.appwrapper2.shareddevice.SharedDeviceStatus;
import app.log.DefaultLogInfoProvider;
import app.log.LogInfoProviderHolder;
import app.log.SdkLogManager;
import app.util2.Logger2;
import app.util2.SignatureUtils;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static entry point to the anchor app's bound SDK service. Connection state lives in static
 * fields, so every instance shares one binding. Most instance methods call connect() first and map
 * service failures to LanriLorSDKException.
 */
public final class SDKManager {

    public static final String TAG = "SDKManager";
    /**
     * Keys for the extras put on the DISPLAY_SSO_LOGIN_ACTIVITY intent by the SSO helpers below.
     * DIALOG_TYPE's value matches the literal "dialog_type" those helpers use.
     */
    public static final String REQUIRED_AUTHENTICATION_TYPE = "authenticationType";
    public static final String DIALOG_TYPE = "dialog_type";
    public static final String FROM_SDK = "from_SDK";
    public static final String FROM_PACKAGE = "PackageName";
    public static final String VALIDATE_CREDENTIALS = "validateCredentialsOnly";
    /**
     * Activity request codes. LOGIN_PASSCODE_REQUEST is passed by getSsoSessionReturnCode and
     * VALIDATE_AUTHENTICATION_REQUEST by startActivityResolver, so a calling Activity sees these
     * values in onActivityResult.
     */
    public static final int SET_PASSCODE_REQUEST = 10;
    public static final int SSO_AUTHENTICATION_REQUEST = 11;
    public static final int LOGIN_PASSCODE_REQUEST = 12;
    public static final int VALIDATE_AUTHENTICATION_REQUEST = 13;
    /**
     * Values for the dialog_type extra. 12 is sent by endSSOSessionAndPromptPasscod. 20 is sent by
     * validateSSOAuthentication and validateSSOSession. This 12 is an extra value, not a request
     * code, even though it equals LOGIN_PASSCODE_REQUEST.
     */
    public static final int DIALOG_ENDSSO_LOGIN_PASSCODE = 12;
    public static final int DIALOG_SDK_AUTHENTICATION = 20;
    /**
     * Action of the anchor's login activity. Each helper also calls setPackage with the binding
     * package, so only the chosen anchor app can resolve the intent.
     */
    public static final String DISPLAY_SSO_LOGIN_ACTIVITY = "com.lanrilor.workspace.sso.ui.SSOLoginActivity.action.DISPLAY_SSO_LOGIN_ACTIVITY";
    // Base64-encoded signing certificates that a trusted anchor app must be signed with.
    public static final String[] ANCHOR_APP_SIGNATURES = new String[]{"MIICUTCCAbqgAwIBAgIES2IHpTANBgkqhkiG9w0BAQUFADBtMRAwDgYDVQQGEwdVbmtub3duMRAwDgYDVQQIEwdVbmtub3duMRAwDgYDVQQHEwdVbmtub3duMREwDwYDVQQKEwhBaXJXYXRjaDEQMA4GA1UECxMHVW5rbm93bjEQMA4GA1UEAxMHVW5rbm93bjAeFw0xMDAxMjgyMTU0NDVaFw0zNzA2MTUyMTU0NDVaMG0xEDAOBgNVBAYTB1Vua25vd24xEDAOBgNVBAgTB1Vua25vd24xEDAOBgNVBAcTB1Vua25vd24xETAPBgNVBAoTCEFpcldhdGNoMRAwDgYDVQQLEwdVbmtub3duMRAwDgYDVQQDEwdVbmtub3duMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCb6dXyXFztqu+0UJrhhQ5JejJokKxntGLeJ/IiTxJzXYMqe13slO8bh5bSvOOCfHTTSakOeaI5E1jBAgs0+5v0s90VGKBkAHk+85/XpfuJarf8q66w7aIAc5FtB12SYONLLdCJXSVooOwmWY8bL16OWFH+RHm/gDf1hwXX4dEMjQIDAQABMA0GCSqGSIb3DQEBBQUAA4GBAFeiL6z869Z8JVJvdNGOLC05GnozgceBbxdL9gAIJvW5jZ/J9wRYQiJijhiXG3mhDluhXkncqaT0IA8gjFyoYRosKL3S6FN6cT+o4XdfwXjWNGzfJ88jiOd12QaUOC8WAhxOMPr5jYYg72f1+a2jcNu9CawhsDWt4HEjSccI7t/M",
            "MIIDVTCCAj2gAwIBAgIEWsP6ujANBgkqhkiG9w0BAQsFADBbMQswCQYDVQQGEwJ1czELMAkGA1UECBMCZ2ExDDAKBgNVBAcTA2F0bDERMA8GA1UEChMIYWlyd2F0Y2gxDDAKBgNVBAsTA2RldjEQMA4GA1UEAxMHYW5kcm9pZDAeFw0xNTA1MDEyMDIzMjJaFw00MjA5MTYyMDIzMjJaMFsxCzAJBgNVBAYTAnVzMQswCQYDVQQIEwJnYTEMMAoGA1UEBxMDYXRsMREwDwYDVQQKEwhhaXJ3YXRjaDEMMAoGA1UECxMDZGV2MRAwDgYDVQQDEwdhbmRyb2lkMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvBxFngKwo5Mjeoj3V7Z3pfplXL/TGIfy0b3en9WefnPG/WMgOPA1pHWpZWeVLezB1YNvlVtZKAEt/3GJffOnrH78T8o6TmWek4BUpRllJpWCb1igzhjlIVXCkBRea4r4EHlDsKvrLZYR+NrisZWtkb7UJVgIr3qn2RAraHVP82uPDj9twVvto1ICNao0znCGNlGbZbnlTTNzHMEUSzbJS/dwk2FLl+8bh9xDwvT6O2DguvbssZHxi1LmAdsXGiV53oSFEYj1rdYzJXPy36t5ozb9LTukcVo3LKwwqx8lZoXWT3IDk2Lm7A9sP09pt05TjutfxRIhY51mhxsnV4zYmQIDAQABoyEwHzAdBgNVHQ4EFgQUxYhKWryVx5HUALSLxmYJWNdhMk4wDQYJKoZIhvcNAQELBQADggEBAKm9NVEH2O0pTFG0ODGZAvqBcOZ5eKArJaGa/VEXjBVXMoQL5ahyftpHAbha89YA8fMOi/pivHq0vAhpqr9pJaeXnyDQtDN4NkzVLCeEqor9H/XKA2PJt9Q2I1yUbhK6Mj3xqie6oHvuz0ObaZ41ivz+3QsIoPRBNmxVolox73yc3okxnRIon6K1v8bpRqanzwcYVoPRBfAXqZuFbwandEvMrf1dM9d80BX//C7OVdCpagMX+oHCOD3XIoRQWenTMFW7A1y19YVHDmpkP7iXV3ihnHsXoqmDheudEe0XonfjVJQ1nuYYhZJbg6+dUxB7h7Hl8x88yXRtY3f7fAZPICg=",
            "MIICtDCCAZygAwIBAgIET1opTDANBgkqhkiG9w0BAQUFADAcMRowGAYDVQQDExFBaXJXYXRjaCBBaXJXYXRjaDAeFw0xMjAzMDkxNjAxMTZaFw0zOTA3MjYxNjAxMTZaMBwxGjAYBgNVBAMTEUFpcldhdGNoIEFpcldhdGNoMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhyHNobIB9VU45Eu/MoL/Hq6M7kyBueeaxy5qXdSRyemY38DiPDoMo2gZaw5+O7keHfWMDYcb2pxPoG0aDwho30X/qhtxYYffY30/OSJN/bXSOTMZOGXxahgsNyWcmvYX2LG+K12Bqybn8eGBLxUKR2O9aItZ79JBkXYBs69Ow3S143WA4AUfx7nwf29nOTVBW0m4vANS1gSpLJdhTxm+xUY17yrqsRAjnqFMHRAmRV+HWLfatc2gpTkFCYR33ih8zFHJcDynHNQlAzNdmS/gcjZShzSL8NO9Wayins4oMl2AE1PsubnzlQrxx8D5A5Bkp0vMFPn0NQHVPd6Ce2fDOwIDAQABMA0GCSqGSIb3DQEBBQUAA4IBAQAx7/dj+fMc7q39FrqfeeliTxT9gh0byX0U5aIVYryTuKVZAHczS6hTppax3XLAM/IRD78aQjgJPdYz+i3+/xxnvgWTU+d7Q9oHMfmsvXdObwN80oYF2mNnAbGh6S0g+DPxDG9xbthWS9RGvQwwAk/RCJq9yDo5B2hlj2hw+o8Gz4jP9gZZBdQCQlLIQ9Tr92DAa/NkeOHVkM11uTlLYKpcdLkklTe/nzHDSyDw8N94iW2kMaw0NTiiFdsdu3geC6+OkXjcsvynL+vxcm70+QjLiTI6wceW1UcLa4WA41c9OrV9pljCrS4M5cELcbWm5raCbw/nEhTrebdsGTn9Qgzn"};
    /**
     * API version from getAPIVersion in onServiceConnected. It is reset to 0 on disconnect.
     * Methods compare it with minimums from 2 to 12 before calling newer service methods.
     */
    public static int sVersion = 0;
    /**
     * Set by init and cleared by deinit. connect, getBindingClassnameForPackage and
     * reportOperationalDataEvent read it directly, so it must be set before any of them runs.
     */
    public static Context sContext = null;
    /**
     * Non-null means bound. connect returns at once when this is set, so a stale proxy is not
     * detected until a call on it fails.
     */
    public static ISdkService sService = null;
    /**
     * Singleton created lazily by getInstance or getLanriLorSDKServiceInstance and cleared by
     * deinit. A new instance after deinit registers its own launch observer.
     */
    public static SDKManager sInstance = null;
    /**
     * Anchor package chosen by the last connect. onServiceConnected saves it to preferences when
     * the anchor reports the device as enrolled.
     */
    public static String sBindingPackageName = null;
    /**
     * A one-shot latch created for each bind attempt. onServiceConnected counts it down, and the
     * waiting connect sets it back to null after the wait.
     */
    public static CountDownLatch mLatch = null;
    /**
     * The same ServiceConnection object is used for bindService and unbindService. Android matches
     * an unbind to the connection object that was bound.
     */
    public static ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder serviceNode) {
            // Runs on the main thread after bindService succeeds. connect() does not wait for it
            // when called on that same thread.
            ISdkService service = ISdkService.Stub.asInterface(serviceNode);
            try {
                // The version is read before anything else because the saveSharedUIDPackageName
                // call depends on it. Only anchors reporting more than 3 get this app's package
                // name.
                int version = service.getAPIVersion();
                if (version > 3) {
                    service.saveSharedUIDPackageName(SDKManager.sContext.getPackageName());
                }
                // Both statics are set before the latch is released, so a thread woken in connect
                // finds sService non-null and returns normally.
                SDKManager.sService = service;
                SDKManager.sVersion = version;
                // The latch is null when no connect is waiting, for example after a background
                // connect already timed out and cleared it.
                if (SDKManager.mLatch != null) {
                    SDKManager.mLatch.countDown();
                }
                // Saves the anchor as the enrolled one, so the next getBindingPackageName tries it
                // first. When the anchor is not enrolled, both keys are emptied and the next
                // lookup falls back to the known-package list.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SDKManager.sContext).edit();
                if (SDKManager.sService.isEnrolled() == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                    editor.putString("awSdkEnrolledAnchorAppPkgName", SDKManager.sBindingPackageName).commit();
                } else {
                    editor.putString("awSdkEnrolledAnchorAppPkgName", "").commit();
                    editor.putString("awSdkEnrolledAnchorAppPkgNameVersion", "").commit();
                }
                Log.i("LanriLorSDK", "Inside onServiceConnected(). Registering the DeathRecipient!!");
                // Registers binderDied so that the binding is retried when the anchor process
                // dies. If isEnrolled or the preference write throws first, sService stays set but
                // this registration is skipped.
                serviceNode.linkToDeath(SDKManager.mDeathRecipient, 0);
            } catch (Exception e) {
                Log.e(TAG, "", e);
                Log.e("LanriLorSDK", "Exception during Service Connection");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("LanriLorSDK", "Inside onServiceDisconnected().");
            // After this, sService is null, so the next connect() goes through the whole bind
            // sequence again.
            SDKManager.sService = null;
            SDKManager.sVersion = 0;
        }
    };
    public static IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Unlinks from the dead binder through the stored proxy before rebinding. connect
            // returns at once if sService has not yet been cleared by onServiceDisconnected.
            Log.i("LanriLorSDK", "Inside DeathRecipient.binderDied(). Binder process is killed!! De-Registering the DeathRecipient!!");
            SDKManager.sService.asBinder().unlinkToDeath(SDKManager.mDeathRecipient, 0);
            try {
                Log.i("LanriLorSDK", "Inside DeathRecipient.binderDied(). Called 'connect' to try and bind again!!");
                SDKManager.connect();
            } catch (LanriLorSDKException e) {
                Log.e("LanriLorSDK", "Exception when trying to bind again in binderDied() callback!!!" + e);
            }
        }
    };

    /**
     * Each construction may register a process lifecycle observer. The static accessors call it
     * only when sInstance is null.
     */
    public SDKManager() {
        initOperationalDataReporting();
    }

    /**
     * Adds an observer on the process lifecycle. Its ON_START fires each time the app's first
     * activity starts, for example when the app returns to the foreground. It reports a "launch"
     * event through the given instance. Failures are logged and not rethrown. Since ON_START runs
     * on the main thread, an unbound service makes connect throw there, and that throw is caught
     * here.
     */
    public static void attachLaunchEventCallback(final SDKManager sdkManager) {
        Logger2.info(TAG, "Registering app lifecycle observer for operational data reporting.");
        ProcessLifecycleOwner.get().getLifecycle().addObserver(
                new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_START)
                    public void onForeground() {
                        try {
                            Logger2.info(TAG, "Reporting opdata launch event from Client SDK");
                            sdkManager.reportOperationalDataEvent("launch");
                        } catch (LanriLorSDKException e) {
                            Logger2.error(TAG, "Failed to report launch event", e);
                        }
                    }
                }
        );
    }

    /**
     * Binds to the anchor app's service if not already bound. Returns at once when sService is
     * set. Throws when there is no context, no trusted anchor package, no matching service class,
     * or bindService returns false, and when the service is not connected yet: at once on the
     * main thread, else after a 30 second wait.
     */
    public static synchronized void connect()
            throws LanriLorSDKException {
        if (sContext == null) {
            // throwAptLanriLorSDKException throws only for status codes <= 0. Execution continues
            // here only if that code is positive.
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_INIT_WITHOUT_CONTEXT);
        }

        if (sService != null) {
            return;
        }

        // Set only by a successful bindService. A SecurityException leaves it false, and this
        // method then reports SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.
        boolean isConnected = false;

        // A new latch is created before bindService so the callback for this bind counts down the
        // latch this call waits on.
        mLatch = new CountDownLatch(1);
        // The result is kept in the static field so onServiceConnected can save it to preferences.
        sBindingPackageName = getBindingPackageName(sContext);
        if (sBindingPackageName == null || sBindingPackageName.isEmpty()) {
            Log.e("LanriLorSDK", "Error in retrieving the AnchorApp. Binding Failed!!");
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        // The service class is looked up from the package's exported services, so the component
        // name does not have to be hard-coded.
        String className = getBindingClassnameForPackage(sBindingPackageName);
        if (className == null || className.isEmpty()) {
            Log.e("LanriLorSDK", "Error in retrieving the Classname for binding. Binding Failed!!");
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        // An explicit component intent binds to exactly the anchor package chosen above.
        Intent serviceIntent = new Intent().setComponent(
                new ComponentName(sBindingPackageName, className));
        try {
            // BIND_AUTO_CREATE starts the anchor's service if it is not already running. A true
            // result only means the bind was accepted; sService is set later by
            // onServiceConnected.
            isConnected = sContext.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException se) {
            Log.e("LanriLorSDK", "This application does not have permission to bind to AnchorSDK Service.");
        }

        if (!isConnected) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            // onServiceConnected runs on the main thread, so it cannot run while this thread
            // waits. The bind completes later and sets sService for subsequent calls.
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        } else {
            // Waits up to 30 seconds for onServiceConnected to release the latch.
            try {
                // If 30000 ms pass without a callback, sService is still null and this throws
                // below.
                mLatch.await(30000L, TimeUnit.MILLISECONDS);
                mLatch = null;
            } catch (Exception e) {
                throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            }
            if (sService == null) {
                throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            }
        }
    }

    /**
     * Unbinds only when a context and a live proxy are both present, and only logs an unbind
     * failure. Context, proxy and singleton are then always cleared and true is returned.
     * sVersion, sBindingPackageName and mLatch keep their values, so init must run again before
     * instance calls work.
     */
    public static synchronized boolean deinit()
            throws LanriLorSDKException {
        if ((sContext != null) && (sService != null)) {
            try {
                sContext.unbindService(mConnection);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }

        sContext = null;
        sService = null;
        sInstance = null;

        return true;
    }

    /**
     * Asks the anchor to end the SSO session and show its passcode login. AUTH_IN_PROGRESS is
     * returned only when the intent resolves and is started. A missing anchor, an unresolved
     * activity, or any exception on the way, such as a package lookup failing, all end in
     * BROKER_APP_NOT_AVAILABLE.
     */
    public static SsoSessionReturnCode endSSOSessionAndPromptPasscod(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // The install check uses the package found from the static sContext, while setPackage
            // below uses the package found from the context passed in. Both go through
            // getBindingPackageName.
            if (isPackageInstalled(getBindingPackageName(sContext), pm)) {
                Intent promptLogin = new Intent(DISPLAY_SSO_LOGIN_ACTIVITY);
                // Extras for this flow: dialog type 12, marked as from the SDK, the caller's
                // package, validate-only false and authentication type 0.
                promptLogin.putExtra("dialog_type", DIALOG_ENDSSO_LOGIN_PASSCODE);
                promptLogin.putExtra(FROM_SDK, true);
                promptLogin.putExtra(FROM_PACKAGE, context.getPackageName());
                promptLogin.putExtra(VALIDATE_CREDENTIALS, false);
                promptLogin.putExtra(REQUIRED_AUTHENTICATION_TYPE, 0);
                promptLogin.setPackage(getBindingPackageName(context));
                // When context is an Activity, the result comes back in its onActivityResult with
                // VALIDATE_AUTHENTICATION_REQUEST (13).
                boolean valid = startActivityResolver(context, promptLogin);
                if (valid) {
                    return SsoSessionReturnCode.AUTH_IN_PROGRESS;
                }
            } else {
                Log.i("LanriLorSDK", "Anchor app not found. Returning BROKER_APP_NOT_AVAILABLE!!!");
            }
        } catch (Exception e) {
            Log.i("LanriLorSDK", "Caught exception when trying to launch SSOLoginActivity. Returning BROKER_APP_NOT_AVAILABLE!!!", e);
        }
        Log.i("LanriLorSDK", "Reached the end of endSSOSessionAndPromptPasscod. Returning BROKER_APP_NOT_AVAILABLE!!!");
        return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
    }

    /**
     * Unlike connect, this never binds. It throws SDK_BINDING_SERVICE_ERROR unless init and the
     * bind have already completed. As a side effect it creates the singleton, which can register
     * the launch observer.
     */
    public static synchronized ISdkService getLanriLorSDKServiceInstance()
            throws LanriLorSDKException {
        if ((sContext == null) || (sService == null)) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_BINDING_SERVICE_ERROR);
        }

        if (sInstance == null) {
            sInstance = new SDKManager();
        }

        return sService;
    }

    /**
     * Lists every service that handles the "com.lanrilor.sdk.ILanriLorSDKService" action and
     * returns the class name of the first whose package equals bindingPackageName, ignoring case.
     * It returns null when the list is empty or nothing matches. Because it reads sContext, it
     * needs init first. If one package exposes two such services, query order decides which is
     * used.
     */
    public static String getBindingClassnameForPackage(String bindingPackageName) {
        List<ResolveInfo> serviceList = sContext.getPackageManager().queryIntentServices(
                new Intent("com.lanrilor.sdk.ILanriLorSDKService"), PackageManager.GET_META_DATA);
        if ((serviceList == null) || (serviceList.size() < 1)) {
            Log.e("LanriLorSDK", "resolveInfo is null or empty! No Anchor package found!!");
            return null;
        } else {
            for (ResolveInfo resolveInfo : serviceList) {
                Log.v("LanriLorSDK", "Found Anchor package : " + resolveInfo.serviceInfo.packageName);
                if (bindingPackageName.equalsIgnoreCase(resolveInfo.serviceInfo.packageName)) {
                    Log.d("LanriLorSDK", "Anchor package matches the bindingPackageName.");
                    return resolveInfo.serviceInfo.name;
                }
            }
        }

        return null;
    }

    /**
     * Picks the anchor to bind to. The saved enrolled package is tried first and used only when
     * its first signature matches ANCHOR_APP_SIGNATURES. Otherwise each KnownAppPackages entry is
     * tried in order, and the first installed one whose first certificate matches wins. For
     * example, with an empty preference, entry 0 missing and entry 1 signed correctly, entry 1 is
     * returned. It returns null when no installed candidate matches.
     */
    public static String getBindingPackageName(Context context) {
        String enrolledAnchorPkg = getCurrentEnrolledAnchorAppPackage(context);
        if (!TextUtils.isEmpty(enrolledAnchorPkg)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(enrolledAnchorPkg, PackageManager.GET_SIGNATURES);
                Signature[] signature = packageInfo.signatures;
                Log.d("LanriLorSDK", "Enrolled anchor app is present, using same package: " + enrolledAnchorPkg + " for service binding");
                // Only the first signing certificate is compared. An installed saved package with
                // a non-matching key falls through to the list without logging.
                if (SignatureUtils.hasMatchingKey(signature[0].toByteArray(), ANCHOR_APP_SIGNATURES)) {
                    return enrolledAnchorPkg;
                }
            } catch (PackageManager.NameNotFoundException nex) {
                Log.d("LanriLorSDK", "Previous enrolled anchor package is not present, trying with anchor app packages list");
            }
        }

        for (int i = 0; i < KnownAppPackages.APP_PACKAGE_NAMES.length; i++) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(KnownAppPackages.APP_PACKAGE_NAMES[i], PackageManager.GET_SIGNATURES);
                Signature[] signature = packageInfo.signatures;
                // Installed packages with a non-matching certificate are skipped quietly, and the
                // search moves on to the next entry.
                if (!SignatureUtils.hasMatchingKey(signature[0].toByteArray(), ANCHOR_APP_SIGNATURES)) {
                    continue;
                }
                // APP_DISPLAY_NAMES is indexed with the same i as APP_PACKAGE_NAMES, so the two
                // arrays must line up entry for entry.
                Log.i("LanriLorSDK", KnownAppPackages.APP_DISPLAY_NAMES[i] + " is installed. Returning " + KnownAppPackages.APP_DISPLAY_NAMES[i] + " as the Binding Package");
                return KnownAppPackages.APP_PACKAGE_NAMES[i];
            } catch (PackageManager.NameNotFoundException nnfe) {
                String msg = KnownAppPackages.APP_DISPLAY_NAMES[i] + " is not installed on device.";
                // The next entry's name is added only when i is not the last index, which keeps
                // the i + 1 lookup inside the array.
                if (i != KnownAppPackages.APP_PACKAGE_NAMES.length - 1) {
                    msg = msg + " Searching for " + KnownAppPackages.APP_DISPLAY_NAMES[(i + 1)] + " now";
                }

                Log.d("LanriLorSDK", msg);
            }
        }

        Log.d("LanriLorSDK", "Agent and Workspace, neither is installed. Returning null as the binding Package");
        return null;
    }

    /**
     * Returns "" when nothing was ever saved, or after onServiceConnected cleared the key for an
     * unenrolled anchor. getBindingPackageName treats "" as "no preference".
     */
    public static String getCurrentEnrolledAnchorAppPackage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("awSdkEnrolledAnchorAppPkgName", "");
    }

    /**
     * Same precondition as getLanriLorSDKServiceInstance. The singleton is created lazily, and its
     * constructor registers the launch observer.
     */
    public static synchronized SDKManager getInstance()
            throws LanriLorSDKException {
        if ((sContext == null) || (sService == null)) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_BINDING_SERVICE_ERROR);
        }

        if (sInstance == null) {
            sInstance = new SDKManager();
        }

        return sInstance;
    }

    /**
     * Resolves the intent against default-category activities and starts it with
     * LOGIN_PASSCODE_REQUEST (12). It returns AUTH_IN_PROGRESS only after a successful start. An
     * unresolved intent or any exception while starting leaves the initial FAIL.
     */
    public static SsoSessionReturnCode getSsoSessionReturnCode(Activity callingActivity, Intent intent) {
        SsoSessionReturnCode ssoStatus = SsoSessionReturnCode.FAIL;
        try {
            PackageManager pm = callingActivity.getPackageManager();
            boolean resolved = (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null);
            if (resolved) {
                callingActivity.startActivityForResult(intent, LOGIN_PASSCODE_REQUEST);
                Log.i("LanriLorSDK", "Starting SSOLoginActivity. Returning AUTH_IN_PROGRESS!!!");
                ssoStatus = SsoSessionReturnCode.AUTH_IN_PROGRESS;
            } else {
                Log.i("LanriLorSDK", "SSOLoginActivity not found. Please check the Anchor App version!!!");
            }
        } catch (Exception e) {
            Log.i("LanriLorSDK", "Failed to start SSOLoginActivity. Please check the Anchor App version!!!", e);
        }
        return ssoStatus;
    }

    /**
     * The context must be stored before connect, which reads it. If connect throws, for example on
     * the first call from the main thread, getInstance and logging setup are skipped. sContext
     * stays set, so a later init can succeed once the pending bind has set sService.
     */
    public static synchronized SDKManager init(Context context)
            throws LanriLorSDKException {
        sContext = context;

        connect();
        getInstance();

        // The provider has to be in place before initLogging, because initLogging reads the
        // logging profile through it.
        LogInfoProviderHolder.INSTANCE.setProvider(DefaultLogInfoProvider.INSTANCE);
        initLogging(context);

        return sInstance;
    }

    /**
     * Initializes the SDK logger and then sets its level from the logging profile fetched through
     * the provider with sInstance. An enabled profile gives its own priority; otherwise Log.INFO
     * is used. It then registers for "LoggingSettingsV2" updates. A LanriLorSDKException only
     * logs, so the logger keeps whatever level was set before the failure.
     */
    public static void initLogging(Context context) {
        SdkLogManager.INSTANCE.initializeLogger(context);

        try {
            LoggingProfile loggingProfile = LogInfoProviderHolder.INSTANCE.getProvider()
                    .getLoggingProfile(context, sInstance);
            if (loggingProfile.isLoggingEnabled()) {
                SdkLogManager.INSTANCE.setLoggerLevel(loggingProfile.getLogPriority());
            } else {
                SdkLogManager.INSTANCE.setLoggerLevel(Log.INFO);
            }

            sInstance.registerProfileListener("LoggingSettingsV2");
        } catch (LanriLorSDKException ase) {
            Log.e("LanriLorSDK", "LanriLorSDKException during initialising logging PG");
        }
    }

    private void initOperationalDataReporting() {
        // Apps running the full framework skip the launch observer. Only client-SDK-only apps
        // report launch events from here.
        if (OpDataUtil.INSTANCE.isFrameworkIntegrated()) {
            Logger2.info(TAG, "Framework integrated application. Disabling operational data reporting to Anchor app.");
        } else {
            Logger2.info(TAG, "Client SDK only integration. Enabling operational data reporting to Anchor app.");

            attachLaunchEventCallback(this);
        }
    }

    /**
     * Compares with the saved package, ignoring case. When nothing is saved the stored value is
     * "", so any non-empty package gives false.
     */
    public static boolean isEnrolledAnchorAppPackage(Context context, String anchorAppPackage) {
        return anchorAppPackage.equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(context).getString("awSdkEnrolledAnchorAppPkgName", ""));
    }

    /**
     * With flags 0 this only checks that the package exists. NameNotFoundException is the "not
     * installed" signal and becomes false.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager pm) {
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Reads only the static field. The proxy may be stale if the anchor died and no callback has
     * cleared it yet.
     */
    public static boolean isServiceConnected() {
        return sService != null;
    }

    /**
     * Drops the binding and singleton, then runs init again. Because deinit cleared sService,
     * connect starts a new bind, and on the main thread that call throws before the new binding is
     * ready.
     */
    public static synchronized SDKManager refreshBinding(Context context) throws LanriLorSDKException {
        deinit();
        return init(context);
    }

    /**
     * Starts the intent only if a default-category activity resolves it. An Activity context gets
     * startActivityForResult with request code 13; any other context gets plain startActivity. It
     * returns true after the start. A missing resolution or any exception while starting returns
     * false.
     */
    public static boolean startActivityResolver(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            boolean valid = (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null);

            if (valid) {
                if ((context instanceof Activity)) {
                    ((Activity) context).startActivityForResult(intent, VALIDATE_AUTHENTICATION_REQUEST);
                } else if ((context instanceof Context)) {
                    context.startActivity(intent);
                }

                Log.i("LanriLorSDK", "Starting SSOLoginActivity. Returning AUTH_IN_PROGRESS!!!");
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return false;
    }

    /**
     * Status codes of 0 or below are logged and thrown. Positive codes return normally, which is
     * why many call sites below keep a fallback return after the call.
     */
    public static void throwAptLanriLorSDKException(SDKStatusCode statusCode)
            throws LanriLorSDKException {
        if (statusCode.getStatusCode() <= 0) {
            Log.e("LanriLorSDK", statusCode.getStatusMessage());
            throw new LanriLorSDKException(statusCode);
        }
    }

    /**
     * The original exception is only logged. The thrown LanriLorSDKException is built from the
     * status code alone and does not carry it as a cause.
     */
    public static void throwAptLanriLorSDKException(Exception ex, SDKStatusCode statusCode)
            throws LanriLorSDKException {
        Log.e(TAG, "", ex);
        throwAptLanriLorSDKException(statusCode);
    }

    /**
     * Starts the anchor's authentication dialog only to check credentials, without ending the
     * session. getPackageInfo throws NameNotFoundException for a missing anchor, so that case
     * reaches the catch rather than the else branch. Every path except a successful start returns
     * BROKER_APP_NOT_AVAILABLE.
     */
    public static SsoSessionReturnCode validateSSOAuthentication(Context context, int requiredAuthType) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getBindingPackageName(sContext), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                Intent promptLogin = new Intent(DISPLAY_SSO_LOGIN_ACTIVITY);
                // Extras for this flow: dialog type 20, validate-only true, and the caller's
                // requiredAuthType.
                promptLogin.putExtra("dialog_type", DIALOG_SDK_AUTHENTICATION);
                promptLogin.putExtra(FROM_SDK, true);
                promptLogin.putExtra(FROM_PACKAGE, context.getPackageName());
                promptLogin.putExtra(VALIDATE_CREDENTIALS, true);
                promptLogin.putExtra(REQUIRED_AUTHENTICATION_TYPE, requiredAuthType);
                promptLogin.setPackage(getBindingPackageName(context));
                boolean valid = startActivityResolver(context, promptLogin);
                if (valid) {
                    return SsoSessionReturnCode.AUTH_IN_PROGRESS;
                }
            } else {
                Log.i("LanriLorSDK", "Anchor app not found. Returning BROKER_APP_NOT_AVAILABLE!!!");
            }
        } catch (Exception e) {
            Log.i("LanriLorSDK", "Caught exception when trying to launch SSOLoginActivity. Returning BROKER_APP_NOT_AVAILABLE!!!", e);
        }
        Log.i("LanriLorSDK", "Reached the end of validateSSOAuthentication. Returning BROKER_APP_NOT_AVAILABLE!!!");
        return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
    }

    /**
     * Checks in order: bind, singleton present, SSO enabled, and session valid. The first check
     * that decides returns its code. An invalid session, or an exception code other than the three
     * mapped below, falls through to showing the login prompt. For example, a first call on the
     * main thread fails in connect with SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE and returns
     * BROKER_APP_NOT_AVAILABLE while the bind continues.
     */
    public static SsoSessionReturnCode validateSSOSession(Activity callingActivity) {
        try {
            connect();

            // sInstance is null when connect succeeded but init never got as far as getInstance.
            // That case returns FAIL rather than prompting.
            if (sInstance == null) {
                Log.i("LanriLorSDK", "Instance is NULL. Returning FAIL!");
                return SsoSessionReturnCode.FAIL;
            }
            if (!sInstance.isSSOEnabled()) {
                Log.i("LanriLorSDK", "SSO Mode is Disabled. Returning SSO_MODE_DISABLED!!!");
                return SsoSessionReturnCode.SSO_MODE_DISABLED;
            }

            if (sInstance.isSSOSessionValid()) {
                Log.i("LanriLorSDK", "Session is valid. Returning SUCCESS!!!");
                return SsoSessionReturnCode.SUCCESS;
            }

            Log.i("LanriLorSDK", "Session is invalid. Showing the App Authentication!!!");
        } catch (LanriLorSDKException e) {
            // Only three codes are mapped here. Any other LanriLorSDKException continues to the
            // login prompt below.
            int exceptionErrorCode = e.getLastStatusCode().getStatusCode();
            Log.e("LanriLorSDK", "Caught Exception in validateSSOSession(). Error code : " + exceptionErrorCode + ". Message is " + e.getMessage(), e);
            if (exceptionErrorCode == SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.getStatusCode())
                return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
            if (exceptionErrorCode == SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getStatusCode())
                return SsoSessionReturnCode.BROKER_APP_NOT_ENROLLED;
            if (exceptionErrorCode == SDKStatusCode.SDK_RES_DEVICE_INIT_WITHOUT_CONTEXT.getStatusCode())
                return SsoSessionReturnCode.FAIL;
        }
        try {
            PackageManager pm = callingActivity.getPackageManager();
            if (isPackageInstalled(getBindingPackageName(sContext), pm)) {
                // This prompt sends dialog type 20 with no validate-only or authentication-type
                // extras. It is started through getSsoSessionReturnCode, so the result arrives
                // with request code 12.
                Intent promptLogin = new Intent(DISPLAY_SSO_LOGIN_ACTIVITY);
                promptLogin.putExtra("dialog_type", DIALOG_SDK_AUTHENTICATION);
                promptLogin.putExtra(FROM_SDK, true);
                promptLogin.putExtra(FROM_PACKAGE, callingActivity.getPackageName());
                promptLogin.setPackage(getBindingPackageName(callingActivity));
                return getSsoSessionReturnCode(callingActivity, promptLogin);
            } else {
                Log.i("LanriLorSDK", "Anchor app not found. Returning BROKER_APP_NOT_AVAILABLE!!!");
                return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
            }
        } catch (Exception e) {
            Log.i("LanriLorSDK", "Caught exception when trying to launch SSOLoginActivity. Returning BROKER_APP_NOT_AVAILABLE!!!", e);
        }
        return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
    }

    /**
     * Needs API version 2 or later. The service's JSON reply from getTokenFor is parsed into a
     * CheckoutResponse. Malformed JSON throws inside the try and is reported as
     * SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE. A null reply, or one Gson turns into null such as an
     * empty string, gives SDK_SERVICE_EMPTY_RESPONSE.
     */
    public CheckoutResponse acceptCheckoutEULA(String request, boolean isAccepted)
            throws LanriLorSDKException {
        connect();
        if (sVersion < 2) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_VERSION_NOT_SUPPORT);
        }

        String reportResponse = null;
        CheckoutResponse urls = null;
        try {
            reportResponse = sService.getTokenFor(request, isAccepted);
            if (reportResponse != null) {
                Gson parser = new Gson();
                urls = (CheckoutResponse) parser.fromJson(reportResponse, CheckoutResponse.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if ((urls == null) || (reportResponse == null)) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }

        return urls;
    }

    /**
     * Maps the service's int result: SDK_RES_SUCCESS gives true and SDK_RES_FAIL gives false. A
     * code below SDK_RES_FAIL is converted with SDKStatusCode.valueOf and passed to the throw
     * helper. Any other code returns false. Many boolean methods below use this same mapping.
     */
    public boolean authenticateUser(String userName, String password)
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.authenticateUser2(userName, password);
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Passes the enrollment URL, group code and credentials to the anchor, and maps the result the
     * same way as authenticateUser.
     */
    public boolean autoEnroll(String enrollUrl, String groupCode, String username, String password) throws LanriLorSDKException {
        connect();
        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.autoEnroll(enrollUrl, groupCode, username, password);
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode())
                return true;
            else if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode())
                return false;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode())
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        return false;
    }

    /**
     * Same result mapping as authenticateUser. It takes no arguments, so the anchor decides what
     * to unenroll.
     */
    public boolean autoUnenroll() throws LanriLorSDKException {
        connect();
        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.autoUnenroll();
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode())
                return true;
            else if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode())
                return false;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode())
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        return false;
    }

    /**
     * Needs API version 11. The outcome arrives later through receiver, not as a return value.
     * Only RemoteException is mapped here, so other runtime exceptions reach the caller unchanged.
     */
    public void checkAuthHealthStatus(@NonNull Bundle extras, @NonNull ResultReceiver receiver) throws LanriLorSDKException {
        connect();
        if (sVersion < 11) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        try {
            sService.checkAuthHealth(extras, receiver);
        } catch (RemoteException re) {
            throwAptLanriLorSDKException(re, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Needs API version 2 and returns the service's int as is, with no status mapping. The lines
     * after the try run only if the helper returns without throwing.
     */
    public int checkInDevice()
            throws LanriLorSDKException {
        connect();

        if (sVersion < 2) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_VERSION_NOT_SUPPORT);
        }

        try {
            int res = sService.checkInDevice();
            return res;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
        return -100;
    }

    /**
     * Same version check and JSON-to-CheckoutResponse handling as acceptCheckoutEULA, using the
     * request string and the credentials.
     */
    public CheckoutResponse checkOutDevice(String request, String userName, String password)
            throws LanriLorSDKException {
        connect();

        if (sVersion < 2) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_VERSION_NOT_SUPPORT);
        }

        String reportResponse = null;
        CheckoutResponse urls = null;
        try {
            reportResponse = sService.checkOutDevice(request, userName, password);
            if (reportResponse != null) {
                Gson parser = new Gson();
                urls = (CheckoutResponse) parser.fromJson(reportResponse, CheckoutResponse.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if ((urls == null) || (reportResponse == null)) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }

        return urls;
    }

    /**
     * Same result mapping as authenticateUser.
     */
    public boolean createSSOSession()
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.createSsoSession();
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Returns the version cached at connection time and does not ask the service again. A value at
     * or below SDK_RES_FAIL's code, including 0 after a disconnect, is passed as
     * SDK_VERSION_ERROR.
     */
    public int getAPIVersion()
            throws LanriLorSDKException {
        connect();

        if (sVersion <= SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_VERSION_ERROR);
        }

        return sVersion;
    }

    /**
     * Returns the service's list as is. null is reached only if the helper does not throw for the
     * caught exception.
     */
    public List<String> getAllProfileGroups()
            throws LanriLorSDKException {
        connect();

        try {
            List<String> groups = sService.getProfileList();
            return groups;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return null;
    }

    /**
     * Needs API version 11. The raw status is converted by AnchorAppEnrollmentState.valueOf, and a
     * failure in that conversion is also caught and reported as
     * SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.
     */
    public AnchorAppEnrollmentState getAnchorAppEnrollmentStatus() throws LanriLorSDKException {
        connect();

        if (sVersion < 11) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        try {
            return AnchorAppEnrollmentState.valueOf(sService.getAnchorAppEnrollmentStatus());
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        return AnchorAppEnrollmentState.UNKNOWN;
    }

    /**
     * Anchors older than version 6 give -1 with no exception, unlike most version checks here,
     * which throw.
     */
    public int getAnchorAppState()
            throws LanriLorSDKException {
        connect();

        if (sVersion < 6) {
            return -1;
        }

        try {
            int res = sService.getApplicationState();
            return res;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        return -1;
    }

    /**
     * Parses the anchor's status JSON into an AnchorAppStatus. A null reply, or JSON that parses
     * to null, gives SDK_SERVICE_EMPTY_RESPONSE.
     */
    public AnchorAppStatus getAnchorAppStatus()
            throws LanriLorSDKException {
        connect();

        String reportResponse = null;
        AnchorAppStatus urls = null;
        try {
            reportResponse = sService.getAnchorAppStatus2();
            if (reportResponse != null) {
                Gson parser = new Gson();
                urls = (AnchorAppStatus) parser.fromJson(reportResponse, AnchorAppStatus.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if ((urls == null) || (reportResponse == null)) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }

        return urls;
    }

    /**
     * Returns the anchor's JSON for pkgId unparsed, possibly null.
     */
    public String getAppConfigJSONbyPkgId(String pkgId)
            throws LanriLorSDKException {
        connect();

        try {
            String res = sService.getApplicationInfoJson(pkgId);
            return res;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return null;
    }

    /**
     * Expects {"configuration":[{"name":..,"value":..},...]} and builds a map from it. For
     * example, entries a=1 then a=2 give {a=2}, because the later put overwrites the first. An
     * empty reply or empty array gives an empty map. A missing key or a missing field throws
     * JSONException, which becomes SDK_FETCH_APP_CONFIG_FAILED.
     */
    public Map<String, String> getApplicationConfigSetting() throws LanriLorSDKException {
        connect();

        try {
            String anchorResponse = sService.getApplicationConfig();
            if (!TextUtils.isEmpty(anchorResponse)) {
                JSONObject mainObject = new JSONObject(anchorResponse);
                JSONArray jasonArray = mainObject.getJSONArray("configuration");
                if (jasonArray.length() > 0) {
                    Map<String, String> configMap = new HashMap<String, String>();
                    for (int i = 0; i < jasonArray.length(); i++) {
                        configMap.put(jasonArray.getJSONObject(i).getString("name"), jasonArray.getJSONObject(i).getString("value"));
                    }
                    return configMap;
                }
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_FETCH_APP_CONFIG_FAILED);
        }

        return Collections.emptyMap();
    }

    public Bundle getApplicationConfiguration()
            throws LanriLorSDKException {
        // Bundle.EMPTY is kept only if the service call throws and the helper then returns without
        // throwing.
        Bundle bundle = Bundle.EMPTY;

        connect();

        try {
            bundle = sService.getAppConfiguration();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return bundle;
    }

    /**
     * Parses the anchor's application-profile JSON into an ApplicationProfile, with the same null
     * handling as getAnchorAppStatus.
     */
    public ApplicationProfile getApplicationProfile()
            throws LanriLorSDKException {
        connect();

        String reportResponse = null;
        ApplicationProfile urls = null;
        try {
            reportResponse = sService.getApplicationProfile2();
            if (reportResponse != null) {
                Gson parser = new Gson();
                urls = (ApplicationProfile) parser.fromJson(reportResponse, ApplicationProfile.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if ((urls == null) || (reportResponse == null)) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }

        return urls;
    }

    /**
     * Builds a PKCS12 KeyStore from the certificate bytes and password the anchor returns for
     * alias. A null definition, a null password or a failed load is all caught and reported as
     * SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.
     */
    public KeyStore getAuthCertificate(String alias)
            throws LanriLorSDKException {
        connect();

        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance("PKCS12");

            CertificateDefinition def = sService.getCertificateDefinition(alias);

            byte[] buf = def.getCertificateData();

            ks.load(new ByteArrayInputStream(buf), def.getPassword().toCharArray());
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return ks;
    }

    /**
     * Returns the raw authentication type. Only codes below SDK_RES_FAIL are converted and thrown,
     * so SDK_RES_FAIL itself comes back as an ordinary value.
     */
    public int getAuthenticationType()
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.getAuthenticationType2();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return res;
    }

    /**
     * Needs API version 8. The Bundle from the service is converted by
     * ClientAppInfoHelper.fromBundle.
     */
    @Nullable
    public ClientAppInfo getClientAppInfo(@NonNull String packageId) throws LanriLorSDKException {
        connect();

        if (sVersion < 8) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }

        try {
            return ClientAppInfoHelper.fromBundle(sService.getClientAppInfo2(packageId));
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return null;
    }

    /**
     * floatToRawIntBits equals 0 only for +0.0f, so that value is reported as an empty response.
     * -0.0f has a non-zero bit pattern and is returned as is.
     */
    public float getConsoleVersion()
            throws LanriLorSDKException {
        connect();

        float version = 0.0F;
        try {
            version = sService.getConsoleVersion();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (Float.floatToRawIntBits(version) == 0) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }

        return version;
    }

    public String getCustomSettings()
            throws LanriLorSDKException {
        connect();

        String customSettings = null;
        try {
            customSettings = sService.getCustomSettings2();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (customSettings == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }

        return customSettings;
    }

    /**
     * Calls getEnrollmentTimestamp and compares the long with the int fail code. A lower value is
     * narrowed to int before SDKStatusCode.valueOf.
     */
    public long getDeviceLastCheckinTime()
            throws LanriLorSDKException {
        connect();

        long time = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            time = sService.getEnrollmentTimestamp();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (time < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf((int) time));
        }

        return time;
    }

    /**
     * Needs API version 10. The service's getDeviceMode result is returned unchanged; "" is
     * reached only when the helper returns without throwing.
     */
    public String getDeviceSerialId()
            throws LanriLorSDKException {
        connect();

        if (sVersion < 10) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }

        try {
            String serialId = sService.getDeviceMode();
            return serialId;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        return "";
    }

    /**
     * A null UID is reported as SDK_SERVICE_EMPTY_RESPONSE.
     */
    public String getDeviceUid()
            throws LanriLorSDKException {
        connect();

        String deviceUid = null;
        try {
            deviceUid = sService.getDeviceUid();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (deviceUid == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }

        return deviceUid;
    }

    /**
     * Asks for the current user with a null argument. The anchor signals "not enrolled" by
     * returning the SDK_RES_DEVICE_NOT_ENROLLED status message, and that text is matched ignoring
     * case and turned into an exception.
     */
    public String getEnrollmentUsername()
            throws LanriLorSDKException {
        connect();

        String res = null;
        try {
            res = sService.getCurrentUser(null);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (res == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        } else if (res.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getStatusMessage())) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }
        return res;
    }

    /**
     * Same null and not-enrolled sentinel checks as getEnrollmentUsername.
     */
    public String getGroupId()
            throws LanriLorSDKException {
        connect();

        String res = null;
        try {
            res = sService.getGroupId();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        } else if (res.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getStatusMessage())) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }
        return res;
    }

    /**
     * Needs API version 9. The fallback 2 is reached only when the helper returns without
     * throwing.
     */
    public int getHubAuthenticationMode() throws LanriLorSDKException {
        connect();

        if (sVersion < 9) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }

        try {
            int res = sService.getAuthenticationMode2();
            return res;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        return 2;
    }

    /**
     * Returns null at once, without connecting or calling the service.
     */
    @Deprecated
    public String getKerberosToken(String userName)
            throws LanriLorSDKException {
        return null;
    }

    /**
     * Also returns null at once, without connecting or calling the service.
     */
    public String getKerberosToken(String userName, String password, String domain)
            throws LanriLorSDKException {
        return null;
    }

    /**
     * Parses the anchor's integrated authentication JSON, with the same null handling as
     * getAnchorAppStatus.
     */
    public IntegratedAuthenticationProfile getIntegratedAuthenticationProfile()
            throws LanriLorSDKException {
        connect();

        String reportResponse = null;
        IntegratedAuthenticationProfile urls = null;
        try {
            reportResponse = sService.getIntegratedAuthenticationProfile2();
            if (reportResponse != null) {
                Gson parser = new Gson();
                urls = (IntegratedAuthenticationProfile) parser.fromJson(reportResponse, IntegratedAuthenticationProfile.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if ((urls == null) || (reportResponse == null)) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }

        return urls;
    }

    /**
     * Parses the anchor's logging JSON. initLogging gets its profile through
     * LogInfoProviderHolder, not through this method.
     */
    public LoggingProfile getLoggingSettings()
            throws LanriLorSDKException {
        connect();

        String reportResponse = null;
        LoggingProfile urls = null;
        try {
            reportResponse = sService.getLoggingSettings2();
            if (reportResponse != null) {
                Gson parser = new Gson();
                urls = (LoggingProfile) parser.fromJson(reportResponse, LoggingProfile.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if ((urls == null) || (reportResponse == null)) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }

        return urls;
    }

    /**
     * Returns the service's getAuthToken string as is.
     */
    public String getMagCertificateKeys()
            throws LanriLorSDKException {
        connect();
        try {
            String serialId = sService.getAuthToken();
            return serialId;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return null;
    }

    /**
     * The JSON is not null-checked before parsing. Gson returns null for a null or empty string,
     * which then gives SDK_SERVICE_EMPTY_RESPONSE.
     */
    public PasscodePolicy getPasscodePolicy()
            throws LanriLorSDKException {
        connect();

        PasscodePolicy passcodePolicy = null;
        try {
            String passcodePolicyJson = sService.getPasscodePolicy2();
            Gson parser = new Gson();
            passcodePolicy = (PasscodePolicy) parser.fromJson(passcodePolicyJson, PasscodePolicy.class);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (passcodePolicy == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }

        return passcodePolicy;
    }

    /**
     * Returns the service's profile-group list for the given type unchanged.
     */
    public List<String> getProfileJSONByType(String arg1) throws LanriLorSDKException {
        connect();
        try {
            List<String> res = sService.getProfileGroups(arg1);
            return res;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return null;
    }

    /**
     * Returns the profile JSON for the given UUID unchanged.
     */
    public String getProfileJSONbyUUID(String arg1) throws LanriLorSDKException {
        connect();
        try {
            String res = sService.getProfileForUuid(arg1);
            return res;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return null;
    }

    /**
     * Parses the anchor's restriction JSON, with the same null handling as getAnchorAppStatus.
     */
    public RestrictionPolicy getRestrictionPolicy()
            throws LanriLorSDKException {
        connect();

        String reportResponse = null;
        RestrictionPolicy urls = null;
        try {
            reportResponse = sService.getRestrictionPolicy2();
            if (reportResponse != null) {
                Gson parser = new Gson();
                urls = (RestrictionPolicy) parser.fromJson(reportResponse, RestrictionPolicy.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if ((urls == null) || (reportResponse == null)) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }

        return urls;
    }

    /**
     * Hands this instance to SdkProfileManager and does not connect first.
     */
    public ProfileMarker getSDKProfile() throws LanriLorSDKException {
        return SdkProfileManager.getInstance(this);
    }

    /**
     * Only RemoteException is caught, and only logged. A failed call gives "" instead of an
     * exception, and the reply is logged.
     */
    public String getSDKProfileJSONString() throws LanriLorSDKException {
        connect();

        String result = "";
        try {
            result = sService.getProfileId();
            Log.i("LanriLorSDK", "SDK Profile: " + result);
        } catch (RemoteException re) {
            Log.e("LanriLorSDK", "Error fetching SDK profile: ", re);
        }
        return result;
    }

    /**
     * Any value at or above SDK_RES_FAIL's code is returned as the grace period, including that
     * code itself. Lower values are converted and thrown.
     */
    public int getSSOGracePeriod()
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.getSsoGracePeriod();
            if (SDKStatusCode.SDK_RES_FAIL.getStatusCode() <= res) {
                return res;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }
        return res;
    }

    /**
     * Same range handling as getSSOGracePeriod, applied to the remaining grace period.
     */
    public int getSSORemainingGracePeriod()
            throws LanriLorSDKException {
        connect();
        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.getSsoRemainingGracePeriod();
            if (SDKStatusCode.SDK_RES_FAIL.getStatusCode() <= res) {
                return res;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }
        return res;
    }

    /**
     * Reports only whether SSO is enabled and, unlike validateSSOSession, never checks the
     * session. It checks through the static singleton, which may be a different object from this.
     * Unmapped exception codes are logged and end in FAIL.
     */
    public SsoSessionReturnCode getSSOStatus() {
        try {
            connect();
            SDKManager sdkmgr = getInstance();
            if (sdkmgr != null) {
                if (!sdkmgr.isSSOEnabled()) {
                    Log.i("LanriLorSDK", "SSO Mode is Disabled. Returning SSO_MODE_DISABLED");
                    return SsoSessionReturnCode.SSO_MODE_DISABLED;
                }

                Log.i("LanriLorSDK", "SSO Mode is Enabled. Returning SUCCESS");
                return SsoSessionReturnCode.SUCCESS;
            }

            Log.i("LanriLorSDK", "SDK service instance is NULL. Returning FAIL!");
            return SsoSessionReturnCode.FAIL;
        } catch (LanriLorSDKException e) {
            int exceptionErrorCode = e.getLastStatusCode().getStatusCode();
            if (exceptionErrorCode == SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.getStatusCode()) {
                Log.i("LanriLorSDK", "Broker App is not available. Returning BROKER_APP_NOT_AVAILABLE");
                return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
            }
            if (exceptionErrorCode == SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getStatusCode()) {
                Log.i("LanriLorSDK", "Broker App is not enrolled. Returning BROKER_APP_NOT_ENROLLED");
                return SsoSessionReturnCode.BROKER_APP_NOT_ENROLLED;
            }
            Log.e("LanriLorSDK", "Caught Exception in getSSOStatus(). Error code : " + exceptionErrorCode + ". Message is " + e.getMessage(), e);
        }
        return SsoSessionReturnCode.FAIL;
    }

    /**
     * Binds first, then returns the DeviceServiceClient singleton without using sService.
     */
    public DeviceServiceClient getSecureAppInfo()
            throws LanriLorSDKException {
        connect();
        DeviceServiceClient client = DeviceServiceClient.getInstance();

        return client;
    }

    /**
     * Same null and not-enrolled sentinel checks as getEnrollmentUsername.
     */
    public String getServerName()
            throws LanriLorSDKException {
        connect();
        String serverName = null;
        try {
            serverName = sService.getServerName();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (serverName == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        } else if (serverName.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getStatusMessage())) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }
        return serverName;
    }

    /**
     * Any non-positive port, including 0, becomes -1.
     */
    public int getServerPort()
            throws LanriLorSDKException {
        connect();

        int port = -1;
        try {
            port = sService.getServerPort();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (port > 0) {
            return port;
        }
        return -1;
    }

    /**
     * Calls getProxyAddress with the type's value. A null reply is returned as is, with no
     * empty-response check.
     */
    public String getSessionToken(ProxyType type)
            throws LanriLorSDKException {
        connect();

        String sessionToken = null;
        try {
            sessionToken = sService.getProxyAddress(type.getValue());
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        return sessionToken;
    }

    /**
     * Needs API version 2. Parses the getDeviceInfo JSON into a SharedDeviceStatus, with the same
     * null handling as acceptCheckoutEULA.
     */
    public SharedDeviceStatus getSharedDeviceStatus() throws LanriLorSDKException {
        connect();

        if (sVersion < 2) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_VERSION_NOT_SUPPORT);
        }

        String reportResponse = null;
        SharedDeviceStatus urls = null;
        try {
            reportResponse = sService.getDeviceInfo();
            if (reportResponse != null) {
                Gson parser = new Gson();
                urls = (SharedDeviceStatus) parser.fromJson(reportResponse, SharedDeviceStatus.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if ((urls == null) || (reportResponse == null)) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }

        return urls;
    }

    /**
     * Returns the service's package list for uuid unchanged.
     */
    public List<String> getWhitelistedAppsForVPNProfile(String uuid)
            throws LanriLorSDKException {
        connect();
        try {
            List<String> res = sService.getAppsByUuid(uuid);
            return res;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return null;
    }

    /**
     * false is returned if the call fails and the helper does not throw.
     */
    public boolean hasAPIPermission()
            throws LanriLorSDKException {
        connect();
        boolean hasPermission = false;
        try {
            hasPermission = sService.hasAPIPermission();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return hasPermission;
    }

    /**
     * Calls the service's getSsoStatus and applies the same mapping as authenticateUser.
     */
    public boolean isAllowedWiFiSSID()
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.getSsoStatus();
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Needs API version 11. true is reached only if the call fails and the helper returns without
     * throwing.
     */
    public boolean isApplicationSignatureOrSourceValid(String packageName) throws LanriLorSDKException {
        connect();
        if (sVersion < 11) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        try {
            return sService.isApplicationSignatureValid(packageName);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        return true;
    }

    /**
     * Any failure is logged and gives false; this method never uses the throw helper. The
     * service's 1 means valid. 0 counts as valid only for a null token. For example, a null token
     * with 0 gives true, while "abc" with 0 gives false.
     */
    public boolean isBroadcastTokenValid(String token) throws LanriLorSDKException {
        connect();
        int isBroadcastTokenValid = 0;
        try {
            isBroadcastTokenValid = sService.isBroadcastTokenValid(token);
        } catch (Exception e) {
            SdkLog.logError(e.getMessage(), e);
            return false;
        }

        if (token == null && isBroadcastTokenValid == 0) return true;

        if (isBroadcastTokenValid == 1) return true;
        return false;
    }

    /**
     * Same mapping as authenticateUser, applied to the service's compliance status.
     */
    public boolean isCompliant()
            throws LanriLorSDKException {
        connect();
        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.getComplianceStatus();
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Same mapping as authenticateUser.
     */
    public boolean isCompromised()
            throws LanriLorSDKException {
        connect();
        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.isCompromised();
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Calls the service's isDeviceLocked and applies the same mapping as authenticateUser.
     */
    public boolean isDNDEnabled()
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.isDeviceLocked();
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Calls the service's getServerStatus and applies the same mapping as authenticateUser.
     */
    public boolean isDNDStatusSet()
            throws LanriLorSDKException {
        connect();
        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.getServerStatus();
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Same mapping as authenticateUser. Unlike onServiceConnected, it does not update the saved
     * enrolled-package preference.
     */
    public boolean isEnrolled()
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();

        try {
            res = sService.isEnrolled();
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Same mapping as authenticateUser.
     */
    public boolean isEnterprise()
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.isEnterprise();
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Needs API version 5. Returns the service's isPasswordCompliant answer directly.
     */
    public boolean isPasscodePromptRequired() throws LanriLorSDKException {
        connect();
        if (sVersion < 5) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }

        try {
            boolean response = sService.isPasswordCompliant();
            return response;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return false;
    }

    /**
     * Always false. The service is not called.
     */
    @Deprecated
    public boolean isSSOActivated()
            throws LanriLorSDKException {
        return false;
    }

    /**
     * Same mapping as authenticateUser. validateSSOSession and getSSOStatus both depend on this
     * result.
     */
    public boolean isSSOEnabled()
            throws LanriLorSDKException {
        connect();
        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.isSSOEnabled();
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Same mapping as authenticateUser. validateSSOSession shows the login prompt when this
     * returns false.
     */
    public boolean isSSOSessionValid()
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.isSSOSessionValid();
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Returns the service's boolean. false is reached only if the helper returns without throwing.
     */
    public boolean notifyServerMigrationStatus(String fromServerUrlProtocol, boolean isMigrationStarted)
            throws LanriLorSDKException {
        connect();

        try {
            boolean migrationStatusRegistered = sService.setMigrationPending(fromServerUrlProtocol, isMigrationStarted);
            return migrationStatusRegistered;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        return false;
    }

    /**
     * Anchors below version 7 give false without an exception. Failures here map to
     * SDK_RES_UNEXPECTED_EXCEPTION rather than service-not-available.
     */
    public boolean performDirectTalviLin(String domain, String token, Intent intent, Intent resultIntent) throws LanriLorSDKException {
        connect();

        if (sVersion < 7) {
            return false;
        }

        try {
            boolean directEnrollmentResponse = sService.performDirectTalviLin(domain, token, intent, resultIntent);
            return directEnrollmentResponse;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
        }

        return false;
    }

    /**
     * Needs API version 9. The outcome arrives through receiver, and any exception on the call is
     * mapped to SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.
     */
    public void performSharedDeviceOperation(@NonNull Bundle extras, @NonNull ResultReceiver receiver)
            throws LanriLorSDKException {
        connect();
        if (sVersion < 9) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        try {
            sService.handleDeviceOperation(extras, receiver);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    public void rebootDevice()
            throws LanriLorSDKException {
        connect();

        try {
            sService.rebootDevice();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Registers for updates to the named profile group. initLogging uses it with
     * "LoggingSettingsV2".
     */
    public boolean registerProfileListener(String name)
            throws LanriLorSDKException {
        connect();

        boolean success = false;
        try {
            success = sService.registerProfileListener(name);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return success;
    }

    /**
     * Returns the service's boolean, false if the call fails and the helper returns.
     */
    public boolean registerSDKProfileUpdateListener() throws LanriLorSDKException {
        connect();

        boolean success = false;
        try {
            success = sService.registerSDKProfileUpdateListener();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return success;
    }

    /**
     * Calls the service's refreshProfile for the group and returns its boolean.
     */
    public boolean removeProfileGroup(String profileGroup)
            throws LanriLorSDKException {
        connect();

        try {
            boolean res = sService.refreshProfile(profileGroup);
            return res;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return false;
    }

    /**
     * The queue is turned into JSON by Gson inside the try, so a serialization failure is also
     * reported as SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE. The result then uses the same mapping as
     * authenticateUser.
     */
    public boolean reportAnalytics(AnalyticsEventQueue queue)
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            Gson parser = new Gson();
            String reportJson = parser.toJson(queue);

            res = sService.sendAnalytics2(reportJson);
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Same mapping as authenticateUser.
     */
    public boolean reportApplicationProfile(String uuid, boolean status)
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();

        try {
            res = sService.reportApplicationProfile2(uuid, status);
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Returns early when OpDataUtil says reporting is not due. Otherwise it collects this app's
     * package name, label, version name, build number and the client SDK version into a Bundle and
     * sends it. The timestamp is written only after the send returns, so a failed send leaves it
     * unchanged.
     */
    public void reportOperationalDataEvent(String templateId) throws LanriLorSDKException {
        connect();

        if (!OpDataUtil.INSTANCE.isReportingDue(sContext)) {
            Logger2.info(TAG, "Client SDK operational data interval is not reached. Not reporting event.");
            return;
        }

        try {
            String packageName = sContext.getPackageName();
            ApplicationInfo appAiq = sContext.getPackageManager().getApplicationInfo(packageName, 0);
            String appName = sContext.getPackageManager().getApplicationLabel(appAiq).toString();
            PackageInfo pi = sContext.getPackageManager().getPackageInfo(packageName, 0);

            String appBuildNum = "";
            // On API 28 and later the long version code is used; earlier versions use the int
            // versionCode. For example, a code of 1234 becomes the string "1234".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appBuildNum = appBuildNum + pi.getLongVersionCode();
            } else {
                appBuildNum = appBuildNum + pi.versionCode;
            }

            String clientSDKVersion = OpDataUtil.INSTANCE.getVersion();
            Logger2.info(TAG, "Reporting Client SDK operational data event: " + templateId);
            // The initial capacity of 6 matches the six keys put below.
            Bundle extras = new Bundle(6);
            extras.putString("eventName", templateId);
            extras.putString("appPackageName", packageName);
            extras.putString("appName", appName);
            extras.putString("appVersion", pi.versionName);
            extras.putString("appBuildNum", appBuildNum);
            extras.putString("clientSDKVersion", clientSDKVersion);

            sService.reportOperationalData(extras);

            // apply() writes asynchronously. The time stored is when the send finished, not when
            // the method was entered.
            PreferenceManager.getDefaultSharedPreferences(sContext)
                    .edit()
                    .putLong("opDataHubReportingTimeStamp", System.currentTimeMillis())
                    .apply();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Anchors below version 12 fall back to requestEnterpriseWipe and reasonCode is not sent.
     * Newer anchors get the reason code with requestWipe.
     */
    public void requestAnchorWipe(ClearReasonCode reasonCode) throws LanriLorSDKException {
        connect();

        try {
            if (sVersion < 12) {
                requestEnterpriseWipe();
            } else {
                sService.requestWipe(reasonCode.getReasonCode());
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Same as the three-argument form with a null alias and subject.
     */
    public boolean requestCertificates(CertificateCallback callBack)
            throws LanriLorSDKException {
        return requestCertificates(null, null, callBack);
    }

    /**
     * The certificate request itself is done by CertificateRequester with the given callback. Its
     * int result is mapped the same way as in authenticateUser.
     */
    public boolean requestCertificates(String alias, String subject, CertificateCallback callBack)
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            CertificateRequester csr = new CertificateRequester(alias, subject, callBack);
            res = csr.requestCertificate();
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Passes the reset request to the anchor.
     */
    public void requestEnterpriseReset()
            throws LanriLorSDKException {
        connect();
        try {
            sService.requestEnterpriseReset();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Passes the request to the anchor. requestAnchorWipe also calls it for anchors below version
     * 12.
     */
    @Deprecated
    public void requestEnterpriseWipe()
            throws LanriLorSDKException {
        connect();
        try {
            sService.requestEnterpriseWipe();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Passes the factory-reset request to the anchor.
     */
    public void requestFactoryReset()
            throws LanriLorSDKException {
        connect();
        try {
            sService.requestFactoryReset();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Same mapping as authenticateUser.
     */
    public boolean resetPasscode()
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.resetPasscode2();
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Sends the label from ContextHolder, or "" when no holder exists, so the anchor can gather
     * this app's diagnostic data. Failures map to SDK_RES_UNEXPECTED_EXCEPTION, and the result
     * uses the same mapping as authenticateUser.
     */
    public boolean sendAppDataForDiagnosticLog() throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            String label = "";
            Log.i("LanriLorSDK", "Fetching the application data for diagnostic logs");
            if (ContextHolder.getInstance() != null) {
                label = ContextHolder.getInstance().getLabel();
            }
            res = sService.uploadApplicationLogs(label);
            Log.i("LanriLorSDK", "Result of sending the application data logs to anchor app : " + (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode() ? "SUCCESS!!!" : "FAIL!!"));
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
        }
        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }
        return false;
    }

    /**
     * Calls the service's setLoginState with the flag and applies the same mapping as
     * authenticateUser.
     */
    public boolean setDNDStatus(boolean arg1)
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.setLoginState(arg1);
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Always false. The service is not called.
     */
    @Deprecated
    public boolean setSSOActivated(boolean arg1)
            throws LanriLorSDKException {
        return false;
    }

    /**
     * Calls setProxyAddress with the type's value and returns the raw int. -1 remains only if the
     * call fails and the helper returns.
     */
    public int setF5SessionToken(ProxyType type, String sessionToken)
            throws LanriLorSDKException {
        connect();

        int res = -1;
        try {
            res = sService.setProxyAddress(type.getValue(), sessionToken);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        return res;
    }

    /**
     * Same mapping as authenticateUser, applied to the passcode set result.
     */
    public boolean setPasscode(String passcode)
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.setPasscode2(passcode);
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Writes the static field, so the new version affects every instance and all later version
     * checks.
     */
    @VisibleForTesting
    public void setVersionForTesting(int sVersion) {
        SDKManager.sVersion = sVersion;
    }

    /**
     * Calls the service's revokeSsoSession with the package name.
     */
    public void updateAppForgroundStatus(String pkgName)
            throws LanriLorSDKException {
        connect();
        try {
            sService.revokeSsoSession(pkgName);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Makes no service call. It hands collection to SdkLogManager.fetchLogs with both numeric
     * arguments 0 and true, and returns true whenever connect succeeds.
     */
    public boolean uploadApplicationLogs()
            throws LanriLorSDKException {
        connect();
        Log.i("LanriLorSDK", "Fetching the application logs");
        int dataPoints = 0;
        SdkLogManager.INSTANCE.fetchLogs(sContext, dataPoints, dataPoints, true);
        return true;
    }

    /**
     * Sends one file to the anchor. A null or empty list leaves res at SDK_RES_FAIL, so the method
     * returns false.
     */
    public boolean uploadApplicationLogs(List<String> files)
            throws LanriLorSDKException {
        connect();
        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        ParcelFileDescriptor pfd = null;
        try {
            // Only the last file of the list is sent to the anchor app.
            if ((files != null) && (files.size() > 0)) {
                File file = new File(files.get(files.size() - 1));
                // A missing file makes open throw, which is caught below. The finally block closes
                // the descriptor whether or not the upload succeeded.
                pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                if (pfd != null) {
                    res = sService.uploadLogFile(pfd);
                }
            }

            Log.i("LanriLorSDK", "Result of uploading the application logs to anchor app : " + (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode() ? "SUCCESS!!!" : "FAIL!!"));
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        } finally {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    Log.e("LanriLorSDK", "Exception while closing pfd during upload application logs");
                }
            }
        }
        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }
        return false;
    }

    public boolean validatePasscode(String passcode)
            throws LanriLorSDKException {
        connect();

        int res = SDKStatusCode.SDK_RES_FAIL.getStatusCode();
        try {
            res = sService.validatePasscode2(passcode);
            if (res == SDKStatusCode.SDK_RES_SUCCESS.getStatusCode()) {
                return true;
            }
            if (res == SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (res < SDKStatusCode.SDK_RES_FAIL.getStatusCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.valueOf(res));
        }

        return false;
    }

    /**
     * Test entry that sets the proxy and context directly, without binding. sVersion is left as it
     * was and initLogging is not run. Both statics are set before getInstance, so it returns the
     * singleton; the RuntimeException wrapper only converts the checked exception.
     */
    @VisibleForTesting
    public static SDKManager init(Context context, ISdkService service) {
        sService = service;
        sContext = context;
        try {
            LogInfoProviderHolder.INSTANCE.setProvider(DefaultLogInfoProvider.INSTANCE);

            return getInstance();
        } catch (LanriLorSDKException e) {
            throw new RuntimeException(e);
        }
    }
}
