/*
 * Carries out a device wipe at most once per instance, moving state from WIPEABLE to WIPING to
 * WIPED. wipe maps the save option to a mode. performWipe checks canWipe, marks the wipe running,
 * runs executeWipe on AsyncTask's serial executor and then calls the listener. executeWipe
 * refreshes enrollment and may request an SDK enterprise wipe. It then silences notifications and
 * cloud messaging, unenrolls according to the registration state, and clears local data last.
 * Unenrolling blocks the worker thread on latches that success or failure callbacks release, with
 * waits capped at one minute and fifteen seconds.
 */
package com.lanrilor.greenclient.features.wipe;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.features.cloudmessaging.CloudMessageTokenRetrieverService;
import com.lanrilor.greenclient.storage.RegistrationState;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.login.passcode.SdkDataModelImpl;
import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.CredentialCache;
import app.sso.ClearAppDataHandler;
import app.security.sdk.ComplianceListenerRegistrar;
import app.sdk2.SdkInitializer;
import app.sdk2.SdkManagerWrapper;
import app.security.EnrollmentChecker;
import app.greenbox.server.GreenboxRegistrationHandler;
import app.sdkinfo.WsLog;
import app.greenbox.GreenboxNotificationManager;
import app.events.handler.AbstractEventHandler;
import app.events.model.Event;
import app.sdk.SdkContextWrapper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * This class handles Greenbox wipe operations. Wipe operations are asynchronous and when wipe has
 * been performed completely an optional callback can be invoked.
 */
public class GreenboxWipe
{
    public static final String TAG = GreenboxWipe.class.getName();

    public Context appContext;
    public GreenboxClient greenboxClient;
    public SDKContext sdkContext;
    public SdkInitializer wipeManager;
    /**
     * Only WIPEABLE allows a wipe, and only the constructor sets it, so after WIPING or WIPED this
     * instance refuses further wipes.
     */
    public State state;
    public WipeListener wipeListener;
    public ComplianceListenerRegistrar androidForWork;
    public GreenboxRegistrationHandler sdkInitializer;
    public ClearAppDataHandler appDataCleaner;
    public SdkDataModelImpl deleteConfig;
    public CredentialCache accountDeleter;
    /**
     * Replaced by each container unenroll before the deleter runs; the deleter's callbacks read it
     * through getUnenrollLatch, so the cached deleter releases whichever latch is current.
     */
    public CountDownLatch unenrollLatch;

    /**
     * This enum holds the inbuilt states of wipe operation
     */
    public enum State
    {
        WIPEABLE,
        WIPING,
        WIPED
    }

    /**
     * This interface is called when the wipe request completes.
     */
    public interface WipeListener
    {
        /**
         * This method is called after the wipe request completes.
         * @param context The application context
         * @param reason The description on the request
         * @param deviceName Name of the device that was wiped.
         * @param code The reason code provided
         */
        void onWipeRequested(Context context, String reason, String deviceName, ClearReasonCode code);
    }

    /**
     * This constructor will create an instance of GreenboxWipe.
     *
     * @param context The application context
     */
    public GreenboxWipe(final Context context)
    {
        // The application context is kept, so holding this object does not keep a passed-in
        // activity alive.
        appContext = context.getApplicationContext();
        greenboxClient = GreenboxClient.instance(context);
        androidForWork = new ComplianceListenerRegistrar(greenboxClient.getAndroidForWorkLibrary());
        wipeManager = new SdkInitializer(context);
        sdkContext = SdkContextWrapper.getInstance();
        sdkInitializer = greenboxClient.getLanriLorSdkInitializer();
        state = State.WIPEABLE;
    }

    public final boolean canWipe()
    {
        // False while a wipe runs or after one finished on this instance, or when the client
        // reports local data already wiped.
        return !isWipeInProgress() && !greenboxClient.isLocalDataWiped();
    }

    /**
     * Clear GB related data
     */
    @WorkerThread
    public void clearGreenboxData()
    {
        WsLog.logInfo(TAG, "Clearing GB data");
        // Setting WIPED before clearing makes canWipe false, so no wipe can start on this instance
        // afterwards.
        state = State.WIPED;
        greenboxClient.clearWS1();
    }

    public final void clearAppData()
    {
        WsLog.logInfo(TAG, "Clearing app data");
        sdkContext.getClearAction().clearAll();
    }

    public final ClearAppDataHandler getAppDataCleaner()
    {
        if(appDataCleaner == null)
        {
            appDataCleaner = new ClearAppDataHandler();
        }

        return appDataCleaner;
    }

    @NonNull
    public final SdkDataModelImpl getDeleteConfig()
    {
        if(deleteConfig == null)
        {
            deleteConfig = new SdkDataModelImpl(appContext);
        }

        return deleteConfig;
    }

    public final void revokeAuth()
    {
        // In any other SDK state revocation is skipped without a log.
        if(sdkContext.getState() == SDKContext.State.INITIALIZED)
            greenboxClient.getAuthRevoker().revoke();
    }

    public boolean isNotEnterpriseRegistered() {
        // Unknown and every state other than the two listed return true.
        return greenboxClient.getRegistrationState() != RegistrationState.LanriLor &&
                greenboxClient.getRegistrationState() != RegistrationState.Container;
    }

    public boolean isWipeInProgress() {
        WsLog.logVerbose(TAG, "Current State " + state);
        return state != State.WIPEABLE;
    }

    public void applySingleSignOnPolicy()
    {
        Bundle preferenceBundle = sdkContext.getEncryptedStorage().getBundle("PasscodePoliciesV2");
        if (preferenceBundle != null)
        {
            String isSSOEnabled = preferenceBundle.getString("EnableSingleSignOn");
            WsLog.logInfo(TAG, "isSSOEnabled:" + isSSOEnabled);
            // Only an explicit "false" in any letter case clears other apps' data; for example
            // "FALSE" clears, while "true", "no", an empty value, a missing key or a missing
            // bundle leave it.
            if (!TextUtils.isEmpty(isSSOEnabled) && isSSOEnabled.equalsIgnoreCase("false"))
            {
                getAppDataCleaner().clearAllAppData();
                WsLog.logInfo(TAG, "SSO Disabled. Clearing application data of other lanriLor applications.");
            }
        }
    }

    public final void requestSdkEnterpriseWipe() {
        try {
            SdkManagerWrapper sdkManagerWrapper = greenboxClient.getGreenclientSdkManager();
            // init runs before the request; an SDK exception from either is logged and swallowed,
            // so the rest of the wipe still runs.
            sdkManagerWrapper.init();
            sdkManagerWrapper.requestEnterpriseWipe();
        } catch (LanriLorSDKException e) {
            WsLog.logWarning(TAG, "Error requesting enterprise wipe from SDK", e);
        }
    }

    public final void stopCloudMessaging() {
        Intent intent = new Intent(appContext, CloudMessageTokenRetrieverService.class);
        // Must match the service's stop action literal, which makes it clear and delete both
        // tokens and stop instead of registering.
        intent.setAction("stop.service");
        appContext.startService(intent);
        WsLog.logVerbose(TAG, "Stopping Cloud Message Service: " + CloudMessageTokenRetrieverService.class);
    }

    public final void clearNotification() {
        GreenboxNotificationManager greenboxNotificationManager = greenboxClient.getGreenboxNotification();
        // Dropping the count listener stops further Greenbox notification counts being shown.
        greenboxNotificationManager.setListener(null);
    }

    public void wipeLocalData() {
        WsLog.logInfo(TAG, "Wiping local data");
        // Revocation comes first and only takes effect while the SDK context is INITIALIZED;
        // clearWS1 runs last.
        revokeAuth();
        wipeManager.initialize();
        greenboxClient.clearWS1();
    }

    @VisibleForTesting
    public CredentialCache getAccountDeleter(ClearReasonCode code) {
        // Built once and cached, so the reason code from the first call is the one the deleter
        // keeps.
        if (accountDeleter == null) {
            // The SDK is initialized before the certificate is read and the delete config is
            // filled in.
            sdkInitializer.initSdk();
            // The delete config gets the device's master HMAC token (the console credential that the
            // unenroll call is signed with) before the deleter is built on it.
            byte[] configurationData = greenboxClient.getConfigurationManager().getCertificate();
            deleteConfig = getDeleteConfig();
            deleteConfig.setMasterHmacToken(configurationData, 0L);
            accountDeleter = new CredentialCache(appContext, deleteConfig, new SdkContextManager.ResultCallback() {
                @Override
                public void onResult(int requestCode, final Object response)
                {
                    WsLog.logInfo(TAG, "successfully account deleted");
                    // Success and error both count down, so unenrollContainer stops waiting on
                    // either outcome and the wipe goes on even when deletion failed.
                    getUnenrollLatch().countDown();
                }

                @Override
                public void onError(LanriLorSDKException sdkException) {
                    WsLog.logInfo(TAG, "failed in account delete");
                    getUnenrollLatch().countDown();
                }
            }, code);
        }
        return accountDeleter;
    }

    private CountDownLatch getUnenrollLatch() {
        // Returns null until unenrollContainer has created a latch.
        return unenrollLatch;
    }

    /**
     * Set a listener to retrieve callback when wipe operations complete
     */
    public void setWipeListener(WipeListener listener) {
        wipeListener = listener;
    }

    /**
     * Starts a wipe whose mode follows the save option
     *
     * @param reason reason to be shown in the callback
     * @param isSaveOptionChecked whether the save option was checked
     */
    public void wipe(String reason, boolean isSaveOptionChecked, ClearReasonCode code) {
        // Example: an unchecked save option gives mode 1, so a container-registered device only
        // has app data cleared; a checked one gives mode 0, which unenrolls the container.
        int wipeMode = (!isSaveOptionChecked) ? 1 : 0;
        performWipe(reason, wipeMode, code);
    }

    /**
     * Starts an asynchronous wipe unless a wipe is already running or local data is already wiped
     *
     * @param data reason to be shown in the callback
     */
    public void performWipe(final String data, int wipeMode, ClearReasonCode code) {
        WsLog.logInfo(TAG, "START: wipe(" + data + ")");
        final int wipeModeFinal = wipeMode;
        final ClearReasonCode codeFinal = code;
        WsLog.logInfo(TAG, "Wiping state: " + state);
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("Start: wipe, reason: " + data);
        // Both branches send a network log; a refused wipe returns without touching state or
        // calling the listener.
        if (canWipe()) {
            logBuilder.append("Can wipe").append("\n")
                    .append("Registration state: " + greenboxClient.getRegistrationState());
            GreenboxClient.sendLogViaNetwork(appContext, TAG, logBuilder.toString());
        } else {
            logBuilder.append("Wipe: skipping cause already in progress or local data is deleted");
            GreenboxClient.sendLogViaNetwork(appContext, TAG, logBuilder.toString());
            WsLog.logInfo(TAG, "Skipping wipe as another wipe is progress.");
            return;
        }

        // Read before the background wipe starts and handed to the callback after it.
        final String deviceName = GreenboxClient.instance(appContext).getDeviceInfo().getDeviceName();
        // Set on the calling thread before the task is queued, so a second performWipe arriving
        // meanwhile sees canWipe false and returns.
        state = State.WIPING;
        // SERIAL_EXECUTOR runs the wipe on a background thread one task at a time; onPostExecute
        // then runs on the main thread.
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params) {
                Thread.currentThread().setName("AsyncTask-" + this.getClass().getName());
                executeWipe(wipeModeFinal,codeFinal);
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                // Set once executeWipe returns; this instance then never wipes again.
                state = State.WIPED;
                sendWipeCallback(data, deviceName, codeFinal);
                WsLog.logInfo(TAG, "END: wipe(" + data + ")");
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public void executeWipe(int wipeMode, final ClearReasonCode code)
    {
        WsLog.logInfo(TAG, "Registration state: " + greenboxClient.getRegistrationState());
        EnrollmentChecker enrollmentChecker = greenboxClient.getAnchorApps();
        // Enrollment is refreshed before the state is read, and that single read decides both the
        // enterprise wipe request and the unenroll branch.
        enrollmentChecker.refreshEnrollment();
        RegistrationState currentRegistrationState = greenboxClient.getRegistrationState();
        // The SDK enterprise wipe is requested for any known registration state unless enrollment
        // is restricted.
        if (currentRegistrationState != RegistrationState.Unknown && !enrollmentChecker.isRestricted()) {
            requestSdkEnterpriseWipe();
        }
        clearNotification();
        stopCloudMessaging();
        // Unknown and any other state skip unenrolling but still reach wipeLocalData.
        switch (currentRegistrationState) {
            case LanriLor :
                unenrollLanriLor();
                break;
            case Container:
                // mode 0 removes the container account, any other mode only clears app data
                switch(wipeMode) {
                    case 0:
                        unenrollContainer(code);
                        break;
                    default:
                        clearAppData();
                        break;
                }
                break;
            default:
                break;
        }
        // Runs for every registration state, after any unenroll wait has ended, including by
        // timeout.
        wipeLocalData();
    }

    public final void sendWipeCallback(String reason, String deviceName, ClearReasonCode code) {
        // The listener is called only when the device is neither LanriLor nor container registered
        // once the wipe finishes.
        if (wipeListener != null && isNotEnterpriseRegistered()) {
            wipeListener.onWipeRequested(appContext, reason, deviceName, code);
        }
    }

    public final void unenrollLanriLor() {
        // One count suffices because the handler counts down once on either success or failure.
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            unenrollAfw(new AbstractEventHandler() {

                @Override
                public void handleFailure(Event event) {
                    WsLog.logVerbose(TAG, "onFailure ");
                    latch.countDown();
                }

                @Override
                public void handleSuccess(Event event) {
                    WsLog.logVerbose(TAG, "onSuccess ");
                    latch.countDown();
                }
            });
            // The result of await is ignored, so after a minute with no callback the wipe
            // continues as if unenrolling had finished.
            latch.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            WsLog.logWarning(TAG, "Unexpected InterruptedException while waiting for unenrollment... continuing", e);
        }
    }

    public final void unenrollContainer(final ClearReasonCode code) {
        try {
            WsLog.logInfo(TAG, "Unenrolling container");
            // Created before wipeApp, so a callback fired during or after the call releases this
            // latch and not an older one.
            unenrollLatch = new CountDownLatch(1);
            getAccountDeleter(code).wipeApp();
            // Waits at most 15 seconds; on timeout the wipe continues without a result.
            unenrollLatch.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            WsLog.logWarning(TAG, "Unexpected InterruptedException while waiting for unenrollment... continuing", e);
        }
    }

    public final void unenrollAfw(final AbstractEventHandler handler) {
        WsLog.logInfo(TAG, "Unenrolling AFW");
        // The handler's success or failure callback is what releases the latch in
        // unenrollLanriLor.
        androidForWork.registerListener(handler);
    }
}
