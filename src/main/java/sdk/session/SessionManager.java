/*
 * Manages the SDK login session as a process-wide singleton: it decides whether the user counts as
 * logged in from the data model's authentication mode, starts the passcode or login screens when
 * not, and runs an inactivity timer that locks the session when it fires. `login` is the main
 * entry point: it checks the session, restarts the timer if needed, and starts background fetches
 * of SDK settings and compliance settings once their schedule interval has elapsed. The timer, the
 * static refresh throttle and the two in-flight fetch flags are shared state, so `refreshTask` and
 * `peekInstance` rely on `getInstance` having been called first.
 */
package sdk.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrilor.login.ui.activity.SDKAuthenticationActivity;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.login.ui.activity.SDKPasscodeActivity;
import com.lanrilor.login.ui.activity.SDKSplashActivity;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;

import app.util2.Logger2;
import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.FlowListener;
import app.scheduler2.HandlerScheduler;
import app.settings2.DefaultQueue;
import com.lanrilor.core.compliance.AWComplianceHelper;

import org.koin.java.KoinJavaComponent;

public class SessionManager
{
    private static final String TAG = "SDKSessionManagerIntern";


    /**
     * Set from the context given to the constructor, reduced to its application context so the
     * singleton does not keep a reference to an Activity.
     */
    public Context appContext;


    /**
     * Set while a compliance fetch runs and cleared in its callback, so repeated logins do not
     * start a second compliance fetch.
     */
    public boolean fetchInProgress;
    /**
     * Same guard as `fetchInProgress`, but for the SDK and app settings fetch; both the success
     * and the error callback clear it.
     */
    public boolean settingsFetching = false;

    public boolean sessionActive;
    public boolean authenticating;



    /**
     * Created lazily by `getSessionTimer`; when it fires, `handleAuthenticationTimeout` runs.
     */
    public HandlerScheduler sessionTimer;

    /**
     * Static and starting at 0, so the first `scheduleRefresh` call always posts.
     */
    public static long lastRefreshTime;


    /**
     * These collaborators are resolved from Koin when the instance is constructed.
     */
    public SDKDataModel dataModel = KoinJavaComponent.get(SDKDataModel.class);
    public SDKContext sdkContext = KoinJavaComponent.get(SDKContext.class);
    public AWComplianceHelper complianceManager = KoinJavaComponent.get(AWComplianceHelper.class);
    public SdkContextManager settingsFetcher = KoinJavaComponent.get(SdkContextManager.class);


    /**
     * Last value read by `getAuthType`; it is returned unchanged when that read throws.
     */
    public int authType;

    @VisibleForTesting
    public SessionManager(Context context)
    {
        appContext = context.getApplicationContext();
    }

    public static SessionManager instance;
    public static synchronized SessionManager getInstance(Context context)
    {

        // Lazy creation under the class lock; later calls ignore their context argument.
        if (instance == null)
        {
            instance = new SessionManager(context);
        }
        return instance;
    }

    public static void launchSplash(@NonNull Context context)
    {
        Intent splashActivity = null;
        // A launcher intent supplied by the application wins; if the application does not provide
        // one or returns null, the SDK splash screen is used instead.
        if (context.getApplicationContext() instanceof SdkContextManager.AppUiConfig)
        {
            splashActivity = ((SdkContextManager.AppUiConfig) context.getApplicationContext()).getMainLauncherIntent();
        }

        if (splashActivity == null)
        {
            splashActivity = new Intent(context, SDKSplashActivity.class);
        }

        // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK drops the existing
        // back stack so the splash becomes the task root.
        splashActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (context instanceof Activity)
        {
            copyIntentExtras(((Activity) context).getIntent(), splashActivity);
        }

        context.startActivity(splashActivity);
    }

    public static void copyIntentExtras(@NonNull Intent source, @NonNull Intent destination)
    {
        if (source.getExtras() != null)
        {
            destination.putExtras(source.getExtras());
        }
        // Data is copied unconditionally, so a source with no data clears any data already on the
        // destination.
        destination.setData(source.getData());
    }

    public static Runnable refreshTask = new Runnable()
    {
        @Override
        public void run()
        {
            // `peekInstance` returns null until `getInstance` has created the singleton.
            peekInstance().refreshSession();
        }
    };

    public static SessionManager peekInstance()
    {
        return instance;
    }


    public synchronized boolean isLoggedIn() throws LanriLorSDKException
    {
        String sessionType = getSessionType();
        // `TextUtils.isEmpty` also covers a null mode, so an unset authentication mode means not
        // logged in.
        if (TextUtils.isEmpty(sessionType))
        {
            return false;
        }

        else
        {
            switch (sessionType)
            {
                case "sso" :
                    // In SSO mode, a valid SDK-wide SSO session is enough even when the local data
                    // model is not authenticated.
                    return isAuthenticated() || SDKManager.init(appContext).isSSOSessionValid();
                case "ssoDisabled" :
                case "standAlone" :
                    // In standalone and SSO-disabled modes, a device managed by MDM is never
                    // treated as logged in, even when authenticated.
                    return dataModel.getManagedBy() != MDMStatusV1Message.Response.ManagedBy.MDM && isAuthenticated();
                default :
                    return false;
            }
        }
    }


    public final HandlerScheduler getSessionTimer()
    {
            if (sessionTimer == null)
            {
                sessionTimer = new HandlerScheduler(timeoutListener);
            }

        return sessionTimer;
    }
    /**
     * This is an instance field, so it is assigned at construction, before any `getSessionTimer`
     * call can use it.
     */
    public final HandlerScheduler.TickListener timeoutListener = this::handleAuthenticationTimeout;

    public synchronized void validateSession(Activity activity)
    {
        String sessionType = getSessionType();

        if (!TextUtils.isEmpty(sessionType))
        {
            switch (sessionType)
            {
                case "sso" :
                    SDKManager.validateSSOSession(activity);
                    break;
                case "standAlone" :
                case "ssoDisabled" :
                    launchAuthScreen(activity);
                    break;
            }
        }
    }

    public void handleAuthenticationTimeout()
    {
        // Auth type 0 only logs. Types 1 to 3 clear the data model's authenticated flag and try to
        // lock. Any other value does neither, but the broadcast below is still sent.
        switch (getAuthType())
        {
            case 0: {
                Logger2.info("login: timeout: handleAuthenticationTimeOut DISBALED");
            }


            break;
            case 3:
            case 2:
            case 1: {
                Logger2.info("login: timeout: handleAuthenticationTimeOut USER NAME");
                dataModel.setFlags(false, true);
                lockSession();
            }
            break;
        }


        // Every timeout ends with a local broadcast, whatever the auth type.
        Intent intent = new Intent();
        intent.setAction("com.lanrilor.core.AUTHENTICATION_TIME_OUT");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);

    }

    public final void launchAuthScreen(Activity activity)
    {
        int authType = getAuthType();
        boolean isPasscodeRequired = isDataModelLocked();
        // An unlocked, authenticated model gets the login screen here; for auth types 2 and 3 the
        // switch below then requests it again.
        if (!isPasscodeRequired)
        {
            startAuthenticationActivity(activity);
        }

        // the auth type is checked as well, whether or not the login screen was already started
        switch (authType) {
            case 0:
                break;
            case 1:
                startPasscodeActivity(activity);
                break;
            case 2:
            case 3:
                startAuthenticationActivity(activity);
                break;
        }
    }

    public final void startAuthenticationActivity(Activity activity)
    {
        Intent intent = new Intent(activity, SDKAuthenticationActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // SINGLE_TOP reuses the login screen if it is already on top instead of stacking another
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The flag is added only when the data model's auth type is 2; otherwise the extra is
        // absent rather than false.
        if(isChangeToUserPass())
        {
            intent.putExtra("isChangeToUserPass", true);
        }
        // The result comes back to the calling activity with request code 1111.
        activity.startActivityForResult(intent, 1111);
        Logger2.debug(TAG, "SITHStarting login activity");
    }

    public final void startPasscodeActivity(Activity activity)
    {
        Intent intent = new Intent(activity, SDKPasscodeActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The passcode screen reports back with request code 1112.
        activity.startActivityForResult(intent, 1112);
        Logger2.debug(TAG, "SITHStarting passcode activity");


    }

    public void handleLoginResult(int requestCode, int resultCode, Intent data, Activity activity)
    {
        if (Activity.RESULT_OK == resultCode)
        {
            // Results that are not OK are ignored. Among OK results, only request code 12
            // refreshes the session and then sets the lock flag; other codes do nothing.
            switch (requestCode)
            {
                case 12:
                    refreshSession();
                    setDataLocked(true);
                    break;
            }
        }
    }

    public boolean isAuthenticating()
    {
        return authenticating;
    }

    public void setAuthenticating(boolean authenticating)
    {
        this.authenticating = authenticating;
    }

    public synchronized void setDataLocked(boolean locked)
    {
        dataModel.setFlags(locked, true);
    }

    public void lockSession()
    {
        // Locking only happens when the metadata auth type matches the passcode policy and is
        // nonzero; otherwise the call does nothing.
        if (hasPasscodeAuth())
        {
            dataModel.refresh();
            stopTimer();
            // Notifies the SDK context's destroy policy of a session-lock event after the model is
            // refreshed and the timer is stopped.
            getSdkContext().shouldDestroy(DestroyPolicy.Event.SESSION_LOCK);
        }
    }

    /**
     * Posts a session refresh unless one was posted within the last ten seconds.
     */
    @MainThread
     public void scheduleRefresh()
    {
        long now = System.currentTimeMillis();
        // With the last post at 1,000 ms and now at 9,000 ms, the gap of 8,000 is at most 10,000,
        // so the call returns; at 12,000 ms the gap is 11,000 and the refresh is posted.
        if ((now - lastRefreshTime) <= 10000L)
        {
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        DefaultQueue.post(refreshTask);
    }

    public void refreshSession()
    {

        boolean isAuthenticated = isAuthenticated();
        if (isAuthenticated)
        {
            // Only an authenticated model gets its flags updated, but the timer below restarts
            // either way, so any activity pushes the timeout back.
            dataModel.setFlags(true, false);
        }
        startSessionTimer();

    }

    public SDKContext getSdkContext()
    {
        return sdkContext;
    }

    public synchronized void startSessionTimer()
    {
        // Stopping first ensures only one countdown runs; the timer always starts from the full
        // timeout.
        stopTimer();
        getSessionTimer().startImmediately(getSessionTimeoutMillis());
    }

    public synchronized void stopTimer()
    {
        getSessionTimer().stop();
    }

    public final long getSessionTimeoutMillis()
    {
        // Treats the passcode timeout as minutes, for example 5 becomes 5 × 60 × 1000 = 300,000
        // ms. A value of 0 gives a zero delay.
        return dataModel.getPasscodeTimeout() * 1000L * 60L;
    }


    public synchronized boolean isSessionLocked()
    {
        // Has the same result as `isDataModelLocked`: locked means the data model is not
        // authenticated.
        return !dataModel.isAuthenticated();

    }

    public synchronized boolean isAuthenticated()
    {
        return dataModel.isAuthenticated();
    }

    public String getSessionType()
    {
        return dataModel.getAuthenticationMode();
    }

    public boolean isSessionActive() throws LanriLorSDKException
    {
        return sessionActive;
    }

    public void setSessionActive(boolean sessionActive)
    {
        this.sessionActive = sessionActive;
    }

    public void login(Activity activity)
    {
        // Marked active before the check, so even a failed login leaves `sessionActive` true.
        setSessionActive(true);
        try
        {
            if (!isLoggedIn())
            {
                // Not logged in: lock, make sure no timeout is pending, then start SSO validation
                // or the auth screens by session type.
                lockSession();
                stopTimer();
                validateSession(activity);
                return;
            }

            // A timer that is already counting is left alone here; an idle one is restarted
            // through `refreshSession`.
            if (!getSessionTimer().isScheduled())
            {
                refreshSession();
            }

            Context appContext = activity.getApplicationContext();
            // Missing timestamps default to 0, so a fetch that has never run counts as stale and
            // runs on the first login.
            long lastSettingsFetchTime = sdkContext.getDefaultStorage().getLong("sdk_settings_fetch_time", 0L);
            long lastComplianceFetchTime = sdkContext.getDefaultStorage().getLong("compliance_settings_fetch_time", 0L);

            fetchSdkAndAppSettings(settingsFetcher, appContext, lastSettingsFetchTime);
            refreshComplianceIfStale(appContext, lastComplianceFetchTime);

        }

        catch (LanriLorSDKException e)
        {
            // A failure while checking login status is handled like a not-logged-in result.
            Logger2.error("Getting Exception while logging in " + e.getMessage());
            lockSession();
            stopTimer();
            validateSession(activity);
        }
    }

    @VisibleForTesting
    public void refreshComplianceIfStale(Context context, long complianceFetchTime)
    {
        long currentTime = System.currentTimeMillis();
        // Nothing happens unless the application context implements `FlowListener`, which supplies
        // the interval.
        if (context instanceof FlowListener && !fetchInProgress)
        {
            //Check how much time it has been since the last fetch
            long timeSinceLastFetch = currentTime - complianceFetchTime;
            FlowListener scheduleProvider = (FlowListener) context;
            // Uses the same SDK fetch interval as the settings fetch. For example, a last fetch at
            // 0 makes the elapsed time the whole current epoch time, which exceeds any normal
            // interval.
            if (timeSinceLastFetch > scheduleProvider.getScheduleSdkFetchTime())
            {
                fetchInProgress = true;
                // The callback clears the flag whatever the result, so a later login can fetch
                // again.
                complianceManager.fetchComplianceSettingsAndExecute(b -> {
                    fetchInProgress = false;
                    Logger2.error(TAG, "Compliance settings fetch result: " + b);
                    return null;
                });
            }
        }

    }

    @VisibleForTesting
    public void fetchSdkAndAppSettings(SdkContextManager settingsFetcher, Context context, long lastSettingsFetchTime)
    {
        long now = System.currentTimeMillis();

        if (context instanceof FlowListener && !settingsFetching)
        {
            long timeSinceLastFetch = now - lastSettingsFetchTime;
            // The assignment compiles only because `FlowListener` is a
            // `SdkContextManager.FetchScheduleProvider`.
            SdkContextManager.FetchScheduleProvider scheduleProvider = (FlowListener) context;
            //Check how much time it has been since the last fetch
            if (timeSinceLastFetch > scheduleProvider.getScheduleSdkFetchTime())
            {

                settingsFetching = true;
                // The flag is set before `configure` is called, so an immediate callback still
                // leaves it cleared.
                settingsFetcher.configure(0, true, (SdkContextManager.FetchScheduleProvider) context, new SdkContextManager.ResultCallback()
                {
                    @Override
                    public void onResult(int returnCode, Object data)
                    {
                        settingsFetching = false;
                    }

                    @Override
                    public void onError(LanriLorSDKException error)
                    {
                        settingsFetching = false;
                        Logger2.error(TAG, "fetchSDKAndAppSettings failed: " + error.getMessage());


                    }
                });
            }
        }
    }

    public synchronized void showPasscodeIfNeeded(Context context)
    {
        // SSO sessions never get the change-passcode screen; other modes get it only for auth type
        // 1.
        if (!"sso".equals(getSessionType()))
        {
            if (1 == getAuthType())
            {
                SDKPasscodeActivity.launchChangePasscode(context);
            }
        }
    }

    public synchronized void clearSessionData()
    {
        // Resets the data model through `refresh`, the same call `lockSession` makes.
        dataModel.refresh();
    }

    public int getAuthType()
    {
        try
        {
            // A failure anywhere in this chain, such as missing login settings, falls back to the
            // previously cached value, which is 0 before the first successful read.
            authType = dataModel.getLoginSettings().getAuthMetaData().passcodePolicy.mAuthenticationType;
        }
        catch (Exception exception)
        {
            Logger2.error("Login: not able to parse auth type due to ", exception);
        }
        return authType;
    }

    public final boolean isChangeToUserPass()
    {
        // Reads the data model's own auth type, not the passcode policy type that `getAuthType`
        // uses.
        return dataModel.getAuthType() == 2;
    }

    public synchronized boolean isDataModelLocked()
    {
        return !this.dataModel.isAuthenticated();
    }

    public final boolean hasPasscodeAuth()
    {
        AuthMetaData buildAuthType = dataModel.getLoginSettings().getAuthMetaData();

        // Both the metadata auth type and the passcode policy type must be equal and nonzero. For
        // example, 1 and 1 gives true, while 1 and 2, or 0 and 0, gives false.
        if (buildAuthType.authType == buildAuthType.passcodePolicy.mAuthenticationType && buildAuthType.authType != 0)
        {
            return true;
        }

        return false;
    }

    /**
     * Set the lock state of the data model
     */
    public synchronized void updateLockState(boolean locked)
    {
        // Delegates to `setLockedState`, which is separate from the flags written by
        // `setDataLocked`.
        dataModel.setLockedState(locked);
    }
}
