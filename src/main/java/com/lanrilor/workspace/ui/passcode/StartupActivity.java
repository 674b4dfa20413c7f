/*
 * Decides where an app launch goes and sends the user there. onCreate stops at once if a wipe is
 * running, shows a launch animation, logs a launch event and calls startIfReady, which each later
 * window focus gain calls again. startIfReady runs checkStartupPreconditions (SDK wipe request,
 * network, work in progress, platform compliance) and only then startLaunchFlow. That flow may
 * show a migration screen, show a conflict dialog, or jump to the workspace for a push; otherwise
 * it refreshes enrollment on a background executor and routes to login, splash (perhaps after a
 * branding download) or workspace. Every route except splash goes through launchActivity, which
 * waits for application initialization before starting the target.
 */
package com.lanrilor.workspace.ui.passcode;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lanrilor.afw.lib.events.EventType;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.greenclient.noidm.AuthProviderType;
import com.lanrilor.greenclient.storage.RegistrationState;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.workspace.WS1SplashActivity;
import com.lanrilor.workspace.WorkspaceApplication;
import com.lanrilor.workspace.ui.LoginActivity;
import com.lanrilor.workspace.ui.OrientationActivity;
import com.lanrilor.workspace.ui.WorkspaceActivity;
import com.lanrilor.workspace.ui.migration.MigrationCompletedActivity;
import com.lanrilor.workspace.utils.NetworkStatus;
import com.crittercism.app.Crittercism;

import app.security.EnrollmentChecker;
import app.analytics3.UsageProps;
import app.analytics3.UsageTracker;
import app.sdkinfo.WsLog;
import app.branding2.BrandingFetcher.BrandingCompleteCallback;
import app.greenbox.GreenboxNotificationManager;
import app.greenbox.server.GreenboxRegistrationHandler;
import app.greenbox.storage.BrandingPrefs;
import app.greenbox.storage.GarnetPrefs;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.auth.ui.NoNetworkDialog;
import app.connect.ConflictDialogHandler;
import app.permission.phone.PhoneStatePermissionPresenter;
import app.wipe.WipeLauncher;
import app.codec.NotificationStrings;
import app.appwrapper2.ApplicationUtility;

public class StartupActivity extends OrientationActivity {

    /**
     * Class name used as the log tag; getTag exposes it to callbacks that log from anonymous
     * classes.
     */
    public static final String TAG = StartupActivity.class.getName();
    /**
     * Set to true just before the background routing task starts; startLaunchFlow and
     * checkStartupPreconditions both return early while it is true, so repeated focus gains do not
     * start a second task.
     */
    public boolean          initializing;
    /**
     * Set when the launch intent carried the notification-message extra; launchSplashActivity then
     * adds the install-cert extra to the splash intent.
     */
    public boolean          launchSplash;
    /**
     * No-network dialog, created on first use by showDialog and set to null by dismissDialog.
     */
    public NoNetworkDialog dialog;
    public NetworkStatus networkStatus;
    public GarnetPrefs registrationStore;
    /**
     * Built once, on the first failed platform-compliance check, and shown again on later
     * failures.
     */
    public AlertDialog    wrongAppDialog;
    public Context        appContext;
    public GreenboxClient    greenboxClient;
    /**
     * Receives permission results only for request code 11.
     */
    public PhoneStatePermissionPresenter permissionHandler;
    public UsageTracker usageTracker;
    /**
     * Assigned by initSdk; startLaunchFlow reads it straight after that call.
     */
    public GreenboxRegistrationHandler sdkInitializer;

    /*Start WS1 launch flow which including checking brand data update if needed
      May start splash activity or login activity
     */
    public final void startLaunchFlow() {
        int screenMode = getPreferredOrientation();
        // Both conditions are needed: with an unspecified orientation the migration branch is
        // skipped even when the agent package is installed.
        if (screenMode != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && ApplicationUtility.isPackageInstalled("com.lanrilor.androidagent")) {
            // MigrationCompletedActivity sets the first-launch flag when it opens, so the screen
            // appears only on the first eligible launch and ends the flow early there.
            if(!registrationStore.isMigrationScreenFirstLaunch()){
                WsLog.logDebug(TAG, "Showing migration screen mode " + screenMode);
                Intent migrationActivity = new Intent(appContext, MigrationCompletedActivity.class);
                // The migration screen gets the orientation through the SCREEN_MODE extra; finish
                // and return end this launch so nothing below runs.
                migrationActivity.putExtra("SCREEN_MODE", screenMode);
                startActivity(migrationActivity);
                finish();
                return;
            }

            // Reached only when the first-launch flag is already set; records the screen as shown
            // and lets the normal flow continue.
            registrationStore.setMigrationCompletedScreenShown(true);
        }

        // Must come before the isManagedByAppLevel check, because initSdk is what fills
        // sdkInitializer.
        initSdk();
        // App-level management outside MDM mode stops the flow at the conflict dialog; this
        // activity stays open behind it.
        if (sdkInitializer.isManagedByAppLevel() && !isMdmMode()) {
            new ConflictDialogHandler(this).showConflict();
            return;
        }

        //If Garnet activity is launched from notification push, go to activity directly, skip anything else
        if (getIntent().getExtras() != null && GreenboxNotificationManager.isGreenboxPush(getIntent().getExtras())) {
            WsLog.logInfo(TAG, "Extras has GB notification info");
            WsLog.logVerbose(TAG, getIntent().getExtras().toString());

            // launch activity immediately
            Bundle extras = new Bundle();
            // The new bundle carries only this flag, not the push extras themselves.
            extras.putBoolean("from_gb_notification", true);
            launchActivity(WorkspaceActivity.class, extras);

            return;
        }

        if (initializing) {
            WsLog.logInfo(TAG, "Initialization in progress");
            return;
        }

        initializing = true;

        // The serial executor runs these tasks one at a time; enrollment refresh runs off the main
        // thread, and onPostExecute then routes on the main thread.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            public Boolean doInBackground(Void... params) {
                EnrollmentChecker anchorApps = greenboxClient.getAnchorApps();
                // Runs before onPostExecute, whose registration checks call
                // getAnchorApps().isEnrolled().
                anchorApps.refreshEnrollment();
                WsLog.logInfo(TAG, "Anchor App " + anchorApps.getServerUrl());
                return anchorApps.isRestricted();
            }

            @Override
            public void onPostExecute(Boolean result) {
                // Order of routing: unregistered goes to login; registered to LanriLor or MDM goes
                // to splash or workspace; registered otherwise goes straight to workspace.
                if (isRegistered() || isMdmMode()) {
                    if (isRegisteredToLanrilor() || isMdmMode()) {
                        // Example: the splash-run flag is true, so it is cleared and the workspace
                        // opens; on the next launch through this branch the flag is false, so
                        // checkBrandData runs.
                        if(isSplashShown()){
                            clearSplashRun();
                            launchActivity(WorkspaceActivity.class, null);
                        }else{
                            checkBrandData();
                        }
                    } else {
                        launchActivity(WorkspaceActivity.class, null);
                    }
                } else {
                    launchActivity(LoginActivity.class, null);
                }

                // Closes the "App launch" user flow begun in onCreate.
                Crittercism.endUserflow("App launch");
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }


    public NetworkStatus getNetworkStatus() {
        // Created once with the application context and reused.
        if (networkStatus == null) {
            networkStatus = new NetworkStatus(appContext);
        }
        return networkStatus;
    }


    public final boolean isRegisteredToLanrilor() {
        // Container or LanriLor state counts as LanriLor registration; either this or anchor app
        // enrollment is enough.
        RegistrationState registrationState = new GarnetPrefs(this).getRegistrationState();
        // Example: a stored Container state returns true even when the anchor app is not enrolled.
        final boolean isWs1RegisteredToLanrilor = registrationState == RegistrationState.Container ||
                registrationState == RegistrationState.LanriLor;
        boolean isAnchorAppRegisteredToLanrilor = greenboxClient.getAnchorApps().isEnrolled();
        WsLog.logVerbose(TAG,
                "isAnchorAppRegisteredToLanrilor:" + isAnchorAppRegisteredToLanrilor + ", isWS1RegisteredToLanrilor:" + isWs1RegisteredToLanrilor);

        return isAnchorAppRegisteredToLanrilor || isWs1RegisteredToLanrilor;
    }


    public final boolean isRegistered() {
        RegistrationState registrationState = new GarnetPrefs(this).getRegistrationState();
        // Any stored state other than Unknown counts as registered, so this is true more often
        // than isRegisteredToLanrilor.
        boolean isWs1Registered = (registrationState != RegistrationState.Unknown);
        // Anchor enrollment alone is also enough: an Unknown stored state with an enrolled anchor
        // app still returns true.
        boolean isAnchorAppRegistered = greenboxClient.getAnchorApps().isEnrolled();
        WsLog.logVerbose(TAG, "isAnchorAppRegistered:" + isAnchorAppRegistered + ", isWS1Registered:" + isWs1Registered);

        return isAnchorAppRegistered || isWs1Registered;
    }

    public final boolean isSplashShown(){
        GarnetPrefs prefs = new GarnetPrefs(this);
        // The flag defaults to false when never written; clearSplashRun writes it back to false.
        return prefs.getBoolean("noidm_splash_run_key", false);
    }

    public final void dismissDialog() {
        // Safe to call when no dialog exists; clearing the field makes the next showDialog build a
        // fresh one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void initSdk() {
        sdkInitializer = greenboxClient.getLanriLorSdkInitializer();
        sdkInitializer.initSdk();
    }

    public final boolean isSdkInitialized() {
        GreenboxRegistrationHandler sdkInitializer = greenboxClient.getLanriLorSdkInitializer();

        return sdkInitializer.isSdkBusy();
    }

    public final boolean isMdmMode() {
        WsLog.logVerbose(TAG, "Application mode : " + greenboxClient.getApplicationMode().name());
        // Logs the mode on each call, and routing calls this several times per launch.
        return greenboxClient.getApplicationMode() == AuthProviderType.MDM;
    }

    public final boolean isNetworkConnected() {
        return getNetworkStatus().isNetworkConnected();
    }

    public final boolean checkStartupPreconditions() {
        Intent intent = getIntent();

        // Checks run in a fixed order: SDK wipe request, network, work in progress, platform
        // compliance, then the notification flag; any false return stops startIfReady.
        boolean isWipeNeeded = intent.getBooleanExtra("WIPE_NEEDED_FROM_SDK", false);
        if (isWipeNeeded) {
            GreenboxClient.sendLogViaNetwork(appContext, TAG, "StartupActivity Start: wipe, reason: Wipe needed from sdk");
            // If the extra is absent this is null, which is not DEVICE_ROOTED_EVENT, so the wipe
            // gets false for its rooted argument.
            EventType eventType = (EventType) intent.getSerializableExtra("WIPE_EVENT_TYPE");
            WsLog.logVerbose(TAG, "StartupActivity Start: AFWwipeEvent, reason: Wipe needed from sdk");
            WsLog.logVerbose(TAG, "EventType=" + eventType);
            WipeLauncher wipehelper = new WipeLauncher(this);
            wipehelper.wipeWithResource(StringIds.workspace_wiped_title, eventType == EventType.DEVICE_ROOTED_EVENT, ClearReasonCode.BREAK_MDM_COMMAND);
            return false;
        }

        boolean isNetworkAvailable = isNetworkConnected();
        // Offline shows the dialog and fails; a later focus gain calls startIfReady again, which
        // dismisses the dialog once the network is connected.
        if (!isNetworkAvailable) {
            showDialog();
            return false;
        } else {
            dismissDialog();
        }

        if (initializing) {
            WsLog.logInfo(TAG, "Startup activity is waiting for initialization complete.");
            return false;
        }
        // Show the wrong app dialog
        if (!greenboxClient.getDeviceInfo().isPlatformCompliant()) {
            showWrongAppDialog();
            return false;
        }

        // Only marks the splash for the install-cert extra; it does not block startup.
        if(intent.getBooleanExtra(NotificationStrings.FROM_NOTIFICATION_MESSAGE, false)){
            this.launchSplash = true;
        }

        return true;
    }

    /**
     * Launches the SDK splash activity
     */
    public final void launchSplashActivity() {
        WsLog.logVerbose(TAG, "Launching WS1SplashActivity");
        Intent intent = new Intent(StartupActivity.this, WS1SplashActivity.class);
        // Without the notification flag the splash starts with no extras.
        if(launchSplash){
            intent.putExtra(NotificationStrings.INSTALL_CERT_MESSAGE, true);
        }
        startActivity(intent);
        finish();
    }

    public final void clearSplashRun(){
        new GarnetPrefs(this).putBoolean("noidm_splash_run_key", false);
    }

    public final void showDialog() {
        if (dialog == null) {
            // Reuses the existing dialog instance rather than stacking new ones.
            dialog = new NoNetworkDialog(this);
        }
        dialog.show();
    }

    public final void showWrongAppDialog() {
        if (wrongAppDialog == null) {
            // Not cancelable, so only the Exit button closes it, and that button finishes the
            // whole task.
            wrongAppDialog = new AlertDialog.Builder(this).setMessage(StringIds.error_wrong_app).setPositiveButton(StringIds.exit, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishAffinity();

                }
            }).setCancelable(false).create();
        }
        wrongAppDialog.show();
    }

    public final void startIfReady() {
        // Called from onCreate and on every focus gain, so the preconditions are checked many
        // times per launch.
        if (checkStartupPreconditions()) {
            startLaunchFlow();
        }
    }

    /**
     * Checks whether a branding update is needed before launching the SDK splash.
     */
    public final void checkBrandData(){
        BrandingPrefs brandingPrefs = new BrandingPrefs(StartupActivity.this);
        boolean brandingUpdateNeeded = brandingPrefs.isBrandFetchRequired();

        //Check if branding is needed and is the sdk initialized
        if(brandingUpdateNeeded && isSdkInitialized()){
            WsLog.logInfo(TAG, "Brand data update needed before launching SDK splash. Obtaining brand data.");
            downloadBrandData();
        }else{
            launchSplashActivity();
        }
    }

    /**
     * Downloads the branding data, then invalidates the custom branding and launches the splash activity.
     */
    public final void downloadBrandData() {
        // Runs asynchronously; the callback invalidates custom branding and only then launches the
        // splash, so the splash starts after the fetch completes.
        greenboxClient.getBrandDataDownloader().fetchAsync(new BrandingCompleteCallback() {

            @Override
            public void onComplete() {
                GreenboxClient client = getGreenboxClient(StartupActivity.this);
                client.invalidateCustomBranding();
                WsLog.logInfo(getTag(), "Custom branding downloaded");

                launchSplashActivity();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are set before the wipe check, which needs greenboxClient, as does
        // onResume.
        appContext = getApplicationContext();
        greenboxClient = GreenboxClient.instance(appContext);
        registrationStore = new GarnetPrefs(appContext);

        // Can't do anything until wipe is complete
        if (greenboxClient.getGreenboxWipe().isWipeInProgress()) {
            // An early return here leaves usageTracker null, which onDestroy guards against.
            finishAffinity();
            return;
        }

        setContentView(LayoutRes2.activity_startup);
        WebView launchAnim = (WebView) findViewById(ViewIds.launch_anim);
        // Returning true consumes every touch, so the launch animation cannot be scrolled or
        // clicked.
        launchAnim.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        launchAnim.loadUrl("file:///android_asset/launch_anim_centered.html");

        usageTracker = GreenboxClient.instance(appContext).getUsageTracker();
        // The value is the string form of !isRegistered(): an unregistered device logs "true".
        UsageProps props = UsageProps.create("First Launch",
                                             Boolean.valueOf(!isRegistered()).toString());
        usageTracker.logEvent(Analytics.Type.Event, props, "App Launch", "App");

        Crittercism.beginUserflow("App launch");
        startIfReady();
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        // Null when onCreate returned early during a wipe.
        if(usageTracker != null) {
            usageTracker.flush();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Other request codes are ignored here.
        if (requestCode == 11) {
            permissionHandler.onRequestPermissionsResult(permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the wipe state again on each resume, because a wipe may start while the activity
        // is in the background.
        if (greenboxClient.getGreenboxWipe().isWipeInProgress()) {
            finishAffinity();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only gaining focus retries startup; losing focus does nothing.
        if (hasFocus) {
            startIfReady();
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static void launchActivity(StartupActivity startupActivity, Class activityToLaunch, Bundle extras) {
        startupActivity.launchActivity(activityToLaunch, extras);
    }

    /**
     * Synchronized on the activity; the intent is built only after application initialization
     * calls back, then this activity finishes; a disabled target is logged and the whole task is
     * closed.
     */
    public final synchronized void launchActivity(final Class activityClass, final Bundle extras) {
        WorkspaceApplication application = WorkspaceApplication.getApplication(appContext);
        WsLog.logVerbose(TAG, "Trying to initialize WS1 and launching " + activityClass.getName());

        application.initialize(new WorkspaceApplication.InitializationCallback() {
            @Override
            public void onComplete() {
                try {
                    Intent intent = new Intent(getAppContext(StartupActivity.this), activityClass);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    startActivity(intent);
                    finish();
                } catch(ActivityNotFoundException ex) {
                    WsLog.logWarning(TAG, "Ignoring attempt to start disabled activity.", ex);
                    finishAffinity();
                }
            }
        });
    }

    /**
     * Static accessors taking the activity explicitly, used from callbacks that run inside
     * anonymous classes.
     */
    public static Context getAppContext(StartupActivity startupActivity) {
        return startupActivity.appContext;
    }

    public static GreenboxClient getGreenboxClient(StartupActivity startupActivity) {
        return startupActivity.greenboxClient;
    }

    public static boolean isRegistered(StartupActivity startupActivity) {
        return startupActivity.isRegistered();
    }

    public static boolean isMdmMode(StartupActivity startupActivity) {
        return startupActivity.isMdmMode();
    }

    public static boolean isRegisteredToLanrilor(StartupActivity startupActivity) {
        return startupActivity.isRegisteredToLanrilor();
    }

    public static boolean isSplashShown(StartupActivity startupActivity) {
        return startupActivity.isSplashShown();
    }

    public static void checkBrandData(StartupActivity startupActivity) {
        startupActivity.checkBrandData();
    }

    public static void clearSplashRun(StartupActivity startupActivity) {
        startupActivity.clearSplashRun();
    }

    public static void launchSplashActivity(StartupActivity startupActivity) {
        startupActivity.launchSplashActivity();
    }

}
