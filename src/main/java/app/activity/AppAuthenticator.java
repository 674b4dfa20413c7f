/*
 * Finishes a login: it resets session state, flushes pending settings, requests an analytics token
 * once, and moves the shared SDK context from INITIALIZED to CONFIGURED. It then hands off to the
 * application's main activity and runs compliance checks. One instance is shared process-wide
 * through getInstance. completeLogin drives the sequence and calls fetchApteligentToken,
 * startMainActivity and checkCompliance in that order. The SDK context and data model are taken
 * from SdkContextHolder and Koin when the object is built, so both must already be available by
 * then.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.apteligent.ApteligentServiceClient;
import com.lanrilor.core.compliance.ComplianceViolationActivity;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import sdk.session.SessionManager;
import app.sdk.context.SdkContextHolder;
import app.sdk.context.SdkContextImpl;
import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.FlowListener;
import app.sdk.settings.ApplicationConfigProvider;
import app.sdk.settings.SettingFlags;
import app.util2.ComplianceManager;
import app.util2.Logger2;

import org.koin.java.KoinJavaComponent;

/**
 * Manages the activity resource associated with authentication.
 */
public class AppAuthenticator implements SdkContextManager.ResultCallback
{

    //------------------------------------------
    // Members
    //------------------------------------------

    public Intent mainIntent;
    /**
     * Holds the application context rather than the passed one, so the singleton does not keep a
     * reference to whatever activity created it.
     */
    public Context appContext;
    public final SDKContext sdkContext;
    public final SDKDataModel dataModel;

    public static AppAuthenticator instance = null;

    //------------------------------------------
    // Constructor
    //------------------------------------------

    public AppAuthenticator(Context context)
    {
        // Both dependencies are resolved before the null check, so a lookup failure surfaces ahead
        // of the context error.
        this.sdkContext = SdkContextHolder.getContext();
        this.dataModel  = KoinJavaComponent.get(SDKDataModel.class);

        if (null == context) {
            throw new ExceptionInInitializerError("Context can not be null");
        }
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onResult(int code, Object data) {
        // intentionally blank
    }

    @Override
    public void onError(LanriLorSDKException e)
    {
        Logger2.error("SDKAppAuthenticator", e);
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public synchronized static AppAuthenticator getInstance(Context context)
    {
        if (instance == null) {
            instance = new AppAuthenticator(context);
        }
        return instance;
    }

    public void completeLogin(Activity activity)
    {
        SessionManager sessionManager = SessionManager.getInstance(appContext);
        // Session flags are cleared before anything else, so later steps see a session that is no
        // longer authenticating.
        sessionManager.setAuthenticating(false);
        sessionManager.clearSessionData();
        dataModel.flushPendingSettings();
        fetchApteligentToken();

        // The application must implement ApplicationConfigProvider, or this cast throws
        // ClassCastException.
        ApplicationConfigProvider flowListener =
                (ApplicationConfigProvider) activity.getApplication();
        SettingFlags settingFlags = flowListener.getFlags();
        if (settingFlags != null && settingFlags.isFlagSet("operationalData")) {
            OperationalDataInitializer operationalDataInitializer =
                    OperationalDataInitializer.INSTANCE;
            operationalDataInitializer.init(activity.getApplicationContext(), dataModel);
        }

        // Only the INITIALIZED state is advanced to CONFIGURED; a context in any other state is
        // left unchanged.
        if (sdkContext.getState() == SDKContext.State.INITIALIZED) {
            ((SdkContextImpl)sdkContext).setState(SDKContext.State.CONFIGURED);
        }
        if (appContext instanceof FlowListener)
        {
            FlowListener sdkFlowProvider = (FlowListener) appContext;
            // A scheduling failure is logged and swallowed, so the main activity still starts and
            // compliance is still checked.
            try {
                sdkContext.removeSetting(sdkFlowProvider.getSettingsFetchThresholdTimeInMillis());
                sdkContext.removeFlag(sdkFlowProvider.getScheduleSdkFetchTime());
                sdkContext.setMode(sdkFlowProvider.getScheduleSdkFetchTime());
            } catch (SDKContextException e) {
                Logger2.error("SDKAppAuthenticator", "Unable to schedule SDK", e);
            }
            startMainActivity(activity, sdkFlowProvider.getMainActivityIntent());
            checkCompliance();
        }
        else
        {
            Logger2.error("SDKAppAuthenticator", "Login: applicationContext is not an instanceof SDKLoginDataCollector.");
        }
        // Runs on both branches, so the login activity closes even when the main activity was not
        // launched.
        activity.finish();
    }

    @VisibleForTesting
    public void startMainActivity(Activity activity, Intent intent)
    {
        Logger2.debug("SDKAppAuthenticator", "SITHStarting app activity");

        // For example, with mainIntent null and intent null this throws; with mainIntent set, the
        // argument is ignored and mainIntent is launched without copying any extras.
        if (mainIntent == null && intent == null) {
            throw new RuntimeException("Application getMainActivityIntent cannot be null");
        }

        Intent mainActivityIntent;
        if (mainIntent != null) {
            mainActivityIntent = mainIntent;
        } else {
            // Forward the launching intent's extras, data and type
            mainActivityIntent = intent;
            // Modifies the intent it is given: the launching activity's extras are merged into it,
            // and its data and type are overwritten with the launcher's values, including null
            // values.
            if (activity.getIntent().getExtras() != null) {
                Bundle bundle = activity.getIntent().getExtras();
                mainActivityIntent.putExtras(bundle);
            }
            mainActivityIntent.setDataAndType(activity.getIntent().getData(), activity.getIntent().getType());
        }
        activity.startActivity(mainActivityIntent);
    }

    public final void checkCompliance() {
        // The violation screen is started from the application context; the wipe and the listener
        // registration run whether or not there is a violation.
        Intent complianceIntent = ComplianceViolationActivity.getViolationIntent();
        if (null != complianceIntent) {
            appContext.startActivity(complianceIntent);
        }
        ComplianceManager.performComplianceWipeActionIfNonCompliant();
        ComplianceManager.registerComplianceListener();
    }

    /**
     * Fetches the Apteligent token unless it has been fetched before.
     */
    public final void fetchApteligentToken() {
        try
        {
            SharedPreferences sharedPreferences = sdkContext.getDefaultStorage();

            // This method only reads the flag and never writes it, so the fetch repeats on every
            // login until other code sets it to true.
            boolean isAPITokenFetchedBefore = sharedPreferences.getBoolean("is_apteligent_token_fetched", false);
            if (!isAPITokenFetchedBefore)
            {
                KoinJavaComponent.get(ApteligentServiceClient.Helper.class).fetchAndSendAnalyticsToken();
            }
        }
        catch (final LanriLorSDKException exception)
        {
            Logger2.error("SDKAppAuthenticator", "Unable to fetch Apteligent token", exception);
        }
    }

}
