/*
 * Drives the post-launch startup flow. Each resume either starts Android for Work activation, or
 * checks for root and routes the current AuthState to a fragment; AuthState changes that arrive
 * while resumed are routed the same way. A paused flag, cleared in onResume and set in onPause,
 * gates all routing, so changes in the background are dropped and the next resume reads
 * getNextState. A tunnel-permission round trip uses request code 9901 and resumes the AuthState
 * flow. The notification extra set by createNotificationIntent is stored in prefs and later tells
 * a shown fragment to open notifications.
 */
package com.lanrilor.workspace.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatDelegate;

import com.lanrilor.UnrecoverableException;
import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.greenclient.noidm.AuthProviderType;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.workspace.UnknownSourcesCheckBroadcastReceiver;
import com.lanrilor.workspace.ui.passcode.StartupActivity;
import com.lanrilor.workspace.ui.tunnel.TunnelInstallCompleteReceiver;
import com.lanrilor.workspace.ui.tunnel.TunnelPermissionStatus;

import d.a.activation.ActivationInfo;
import app.analytics3.UsageProps;
import app.analytics3.UsageTracker;
import app.catalog.tabs.CatalogFragment;
import app.catalog.tabs.NotificationsListener;
import app.catalog.tabs.TabsFragment;
import app.events.handler.AbstractEventHandler;
import app.events.model.Event;
import app.greenbox.storage.GarnetPrefs;
import app.greenbox.storage.NativeNavigationPreferences;
import app.launch.CongratulationsFragment;
import app.push.token.BeaconSender;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sdkinfo.WsLog;
import app.security.DeviceComplianceChecker;
import app.security.EnrollmentChecker;
import app.splash.SplashFragment;
import app.startup.ActivationLauncher;
import app.auth.ui.FragmentRouter;
import d.a.e1.o1.navigation.FragmentNavigator;
import app.tunnel.TunnelPermissionFragment;
import app.wipe.WipeLauncher;

import java.util.HashSet;
import java.util.Set;

/**
 * The main activity housing fragments which correspond to the various states of the app startup flow.
 * The activity requests the appropriate fragment based on the state, and creates the fragment via the
 * FragmentRouter - whose responsibility it is to build a fragment based on state.
 * The switching of the fragments and attachment/detachment of fragments from the container is done by
 * the FragmentNavigator.
 */
public class WorkspaceActivity extends PasscodeProtectedActivity
        implements FragmentRouter.FragmentFilter {

    private static final String TAG = WorkspaceActivity.class.getName();

    GreenboxClient greenboxClient2;
    private AuthState authState;
    @SuppressWarnings("FieldCanBeLocal")
    private FragmentNavigator fragmentSwitcher;
    @SuppressWarnings("FieldCanBeLocal")
    private ConnectivityReceiver connectivityReceiver;
    private DeviceComplianceChecker deviceInfo;
    private GarnetPrefs appSettings;
    private UsageTracker usageTracker;
    private UnknownSourcesCheckBroadcastReceiver unknownSourcesReceiver;
    private TunnelInstallCompleteReceiver tunnelInstallReceiver;
    private FragmentRouter fragmentFactory;
    private Set<String> allowedTags;
    /**
     * Starts true, so nothing routes before the first onResume.
     */
    private boolean paused = true;
    // callback which allows fragments to consume soft keyboard back button events
    private BackHandler backHandler = null;

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables from
        // resources work in AppCompat widgets on every screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_workspace);

        greenboxClient2 = GreenboxClient.instance(this);
        authState = greenboxClient2.getAuthState();
        connectivityReceiver = new ConnectivityReceiver(this);
        deviceInfo = greenboxClient2.getDeviceInfo();
        appSettings = new GarnetPrefs(getApplicationContext());
        new NativeNavigationPreferences(this).initialize();

        // The package-added receiver is only registered while the unknown-sources reminder is off;
        // onDestroy unregisters it only if it was created.
        if (!appSettings.isUnknownSourcesReminder()) {
            unknownSourcesReceiver = new UnknownSourcesCheckBroadcastReceiver(this);
            unknownSourcesReceiver.registerPackageAddedReceiver();
        }
        usageTracker = GreenboxClient.instance(getApplicationContext()).getUsageTracker();
        registerAuthListener();
        registerTunnelListener();
        // accepts reads allowedTags, which is filled here before onResume can route.
        initAllowedTags();
        handleIntentExtras();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        // Activation branch: beacon retrieval starts, cookies are cleared in the background and
        // activation runs. No auth routing happens on this resume.
        if (greenboxClient2.getAndroidForWorkLibrary().needsActivation()) {
            BeaconSender bs = new BeaconSender(getApplicationContext());
            bs.startDefaultRetrieval();
            clearWorkspaceCookies();
            ActivationInfo info = ((ActivationInfo.Builder) null).create("", "");
            greenboxClient2.getAndroidForWorkLibrary().start(info, new AbstractEventHandler() {
                @Override
                public void handleFailure(Event event) {
                    // A failed activation only shows the event name; success hands off to
                    // ActivationLauncher.
                    showToast(event.getName());
                }

                @Override
                public void handleSuccess(Event event) {
                    WsLog.logInfo(getLogTag(), "Workspace Activity: AFW activation was successful");
                    ActivationLauncher launcher = new ActivationLauncher(getApplicationContext(), greenboxClient2);
                    launcher.launch();
                }
            });

        } else {
            // A rooted device is reported as compromised and wiped.
            deviceInfo.checkRooted(new DeviceComplianceChecker.ComplianceCallback() {
                @Override
                public void onDeviceRooted() {
                    reportDeviceCompromised();
                    showRootedWipe();
                }

                // No action is taken when the device is not rooted.
                @Override
                public void onDeviceNotRooted() {

                }
            });
            // MDM mode without workspace cookies needs reauthentication
            if (isMdmMode() && !greenboxClient2.getWorkspaceCookieManager().hasValidCookies()) {
                greenboxClient2.getAuthState().setCurrentState(AuthState.State.AUTH_REQUIRED);
            }
            routeAuthState(authState.getNextState());
        }

        // Listening starts on both branches and stops in onPause.
        connectivityReceiver.startListening();
    }

    /**
     * Clears all the cookies under workspace
     */
    private void clearWorkspaceCookies() {
        // Runs on the thread pool executor so onResume is not blocked; activation starts without
        // waiting for the cookies to be cleared.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                greenboxClient2.getWorkspaceCookieManager().clearAllCookies();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void registerAuthListener() {
        authState.addListener(authStateListener);
    }

    private void registerTunnelListener() {

        new AsyncTask<Object, Object, EnrollmentChecker>(){

            @Override
            protected void onPostExecute(EnrollmentChecker enrollmentChecker) {
                boolean isEnrolledWithConsole = greenboxClient2.isEnrolled();
                // Registration is skipped only when all three conditions hold: the device is not
                // enrolled with the console, the refreshed checker is not enrolled or is
                // restricted, and the UID is invalid. So a console-enrolled device always
                // registers, and so does an unenrolled device with a valid UID.
                if (!isEnrolledWithConsole && (!enrollmentChecker.isEnrolled() || enrollmentChecker.isRestricted())
                        && !greenboxClient2.getDeviceInfo().isUidValid()) {
                    WsLog.logInfo(getLogTag(), "Registration of listener for tunnel-install-event skipped as the device is not enrolled at console");
                } else {
                    WsLog.logInfo(getLogTag(), "Registering listener for tunnel install event");
                    tunnelInstallReceiver = new TunnelInstallCompleteReceiver(WorkspaceActivity.this);
                    tunnelInstallReceiver.register();
                }
            }

            @Override
            protected EnrollmentChecker doInBackground(Object... params) {
                // refreshEnrollment runs here, off the main thread, before onPostExecute checks
                // the result.
                EnrollmentChecker enrollmentChecker = greenboxClient2.getAnchorApps();
                enrollmentChecker.refreshEnrollment();
                return enrollmentChecker;
            }
        }.execute();

    }

    @Override
    public void onDestroy() {
        // Removes the listener added in onCreate so AuthState stops calling into this activity.
        // Both receivers are null-checked because each is only created on some paths.
        authState.removeListener(authStateListener);
        usageTracker.flush();
        if (unknownSourcesReceiver != null)
            unknownSourcesReceiver.unregisterPackageAddedReceiver();
        if (tunnelInstallReceiver != null)
            tunnelInstallReceiver.unregister();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        paused = true;
        connectivityReceiver.stopListening();
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        WsLog.logVerbose(TAG, "OnNewIntent" + intent);
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so handleIntentExtras reads its extra
        // and not the original launch's.
        setIntent(intent);
        handleIntentExtras();
    }

    private void handleIntentExtras() {
        // A missing intent or extra stores false and overwrites any earlier true.
        boolean launchWasFromGreenbox = getIntent() != null && getIntent().getBooleanExtra("from_gb_notification", false);
        appSettings.setLaunchWasFromGreenboxNotification(launchWasFromGreenbox);
    }

    public static String getLogTag() {
        return TAG;
    }

    AuthState.StateListener authStateListener = new AuthState.StateListener() {

        @Override
        public void onStateChanged(final AuthState.State state) {
            // Changes while paused are dropped; onResume routes getNextState instead.
            if (paused) return;

            WsLog.logVerbose(getLogTag(), "state changed : authState = " + state.toString());
            // AUTH_REQUIRED waits for the dialog's proceed button; every other state routes at
            // once.
            if (state == AuthState.State.AUTH_REQUIRED) {
                showReauthDialog(state);
            } else {
                routeAuthState(state);
            }
        }

    };

    /**
     * Show activity interruption dialog before proceeding to registration, login or some other flow step
     *
     * @param state - the state to route once the user proceeds
     */
    private void showReauthDialog(final AuthState.State state) {
        LayoutInflater inflater = getLayoutInflater();
        View screen = inflater.inflate(LayoutRes2.reauth_dialog, null, false);

        // Not cancelable, and no reference is kept, so the proceed button is the only action, and
        // it routes the saved state.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(screen)
                .setCancelable(false);

        Button proceedButton = (Button) screen.findViewById(ViewIds.proceed_button);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                routeAuthState(state);
            }
        });
        builder.create().show();
    }

    private boolean isStatePermitted(AuthState.State authState) {
        // Only these four states show a fragment. Any other state sends the user to LoginActivity,
        // including AUTH_REQUIRED when the reauth dialog routes it.
        return authState == AuthState.State.LAUNCHING
                || authState == AuthState.State.PENDING_CONGRATULATIONS
                || authState == AuthState.State.TUNNEL_PERMISSION_RESPONSE_REQUIRED
                || authState == AuthState.State.AUTH_OK;
    }

    /*
    This method is called when:
    1. Workspace Activity is launched
    2. There's a state change in greenboxClient

    depending on state in greenboxClient, the corresponding startup state fragment is loaded and displayed in the container.
     */
    private void routeAuthState(final AuthState.State authState) {
        // Checked here too because the reauth dialog's button can call this while paused.
        if (paused) return;

        // Dropped on every route, so a handler applies only until the next routing.
        backHandler = null;

        if (!greenboxClient2.getDatabase().isAvailable()) {
            WsLog.logInfo(TAG, "database is locked. Cannot load state fragment. Finishing and launching startup activity");
            Intent intent = new Intent(getApplicationContext(), StartupActivity.class);
            startActivity(intent);
            // finishAffinity finishes this activity and those below it with the same affinity in
            // the task, so StartupActivity is left on top.
            finishAffinity();
            return;
        }

        if (!isStatePermitted(authState)) {
            WsLog.logInfo(TAG, "state not permitted : finishing activity and launching login activity ");

            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // createFragment takes no state argument, and a null result is treated as unrecoverable.
        Fragment authStateFragment = getFragmentFactory().createFragment();

        if (authStateFragment != null) {
            // The fragment's class name is its navigator tag; it must match the entries checked by
            // accepts.
            getFragmentSwitcher().replaceFragment(authStateFragment.getClass().getName(), authStateFragment, true);
            notifyFragmentVisible(authStateFragment);
        } else {
            throw new UnrecoverableException("Unrecognized app setup state");
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void notifyFragmentVisible(Fragment fragment) {
        // Acts only when the launch came from a notification, the fragment implements
        // NotificationsListener and the fragment is already visible.
        if (appSettings.isLaunchWasFromGreenboxNotification() && fragment instanceof NotificationsListener && fragment.isVisible()) {
            ((NotificationsListener) fragment).onNotificationsRequested();
        }
    }

    private FragmentRouter getFragmentFactory() {
        if(fragmentFactory == null) {
            // The activity is passed twice; as a FragmentRouter.FragmentFilter, its accepts checks
            // allowedTags.
            fragmentFactory = new FragmentRouter(this, this);
        }
        return fragmentFactory;
    }

    @VisibleForTesting
    FragmentNavigator getFragmentSwitcher() {
        // Created lazily and reused, so every route goes through one navigator.
        if (fragmentSwitcher == null) {
            fragmentSwitcher = new FragmentNavigator(this);
        }
        return fragmentSwitcher;
    }

    private void initAllowedTags() {
        allowedTags = new HashSet<>();
        allowedTags.add(CatalogFragment.TAG);
        allowedTags.add(SplashFragment.TAG);
        allowedTags.add(CongratulationsFragment.logTag);
        allowedTags.add(TunnelPermissionFragment.TAG);
        allowedTags.add(TabsFragment.TAG);
    }

    @Override
    public boolean accepts(String tag) {
        // Exact string match against the five tags added in initAllowedTags.
        return allowedTags.contains(tag);
    }


    private void reportDeviceCompromised() {
        UsageProps userProperties = UsageProps.create("App", String.valueOf(true));
        // The compromise event is logged before the wipe starts.
        usageTracker.logEvent(Analytics.Type.Event, userProperties, "Device Compromised", "App");
    }

    private void showRootedWipe() {
        wipeDevice(StringIds.wiped_rooted);
    }

    private void wipeDevice(int wipeMessage) {
        // The message always names root as the reason, since showRootedWipe is its only caller
        // here.
        String message = "WorkspaceActivity Start: wipe, reason: Device rooted: " + getString(wipeMessage);
        GreenboxClient.sendLogViaNetwork(this, TAG, "" + message);
        WipeLauncher launcher = new WipeLauncher(this);
        launcher.wipeWithResource(wipeMessage, ClearReasonCode.COMPROMISE_DETECTED_AW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9901) {
            WsLog.logVerbose(TAG, "onActivityResult for request code: " + requestCode);
            // Only SSO_CANCELLED keeps the flow suspended and asks for confirmation. SSO_OK, an
            // already granted permission and any unknown code all unsuspend and restart the flow.
            TunnelPermissionStatus tunnelPermissionStatus = TunnelPermissionStatus.fromValue(resultCode);

            switch (tunnelPermissionStatus) {
                case SSO_CANCELLED:
                    WsLog.logVerbose(TAG, "Received result code: " + resultCode + " - SSO_CANCELLED");
                    confirmTunnelCancel();
                    break;

                case SSO_OK:
                    WsLog.logVerbose(TAG, "Received result code: " + resultCode + " - SSO_OK");
                    authState.setSuspended(false);
                    authState.startFlow();
                    break;

                case PERMISSION_ALREADY_GRANTED:
                    WsLog.logVerbose(TAG, "Received result code: " + resultCode + " - PERMISSION_ALREADY_GRANTED");
                    authState.setSuspended(false);
                    authState.startFlow();
                    break;

                default:
                    WsLog.logWarning(TAG, "Received unknown resultcode " + resultCode);
                    authState.setSuspended(false);
                    authState.startFlow();
                    break;
            }
        }
    }

    private void confirmTunnelCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(StringIds.tunnel_sure_you_want_to_cancel);
        builder.setCancelable(false);
        builder.setPositiveButton(StringIds.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes continues the flow without the tunnel permission.
                authState.setSuspended(false);
                authState.startFlow();
            }
        });
        builder.setNegativeButton(StringIds.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No relaunches the tunnel activity with code 9901, so the result returns to
                // onActivityResult and can reach this dialog again.
                launchTunnelPermission();
            }
        });
        builder.show();
    }

    private void launchTunnelPermission() {
        try {
            WsLog.logInfo(TAG, "Tunnel activity invoked to ask for permission");
            Intent intent = new Intent();
            // The activity is named explicitly by package and class. If it cannot be found, the
            // exception is only logged.
            intent.setComponent(new ComponentName("com.lanrilor.tunnel", "com.lanrilor.tunnel.ui.activities.SSOStartActivity"));
            startActivityForResult(intent, 9901);
        } catch (ActivityNotFoundException e) {
            WsLog.logWarning(getLogTag(), "Exception when tunnel activity invoked to ask for permission: " + e);
        }
    }

    private boolean isMdmMode() {
        return greenboxClient2.getApplicationMode() == AuthProviderType.MDM;
    }

    public interface BackHandler{
        boolean consumeBackPress();
    }

    @Override
    public void onBackPressed() {
        // A fragment's handler gets the first chance. If it does not consume the press, the whole
        // affinity is finished instead of going back one step.
        if(backHandler != null && backHandler.consumeBackPress()) {
            return;
        }
        finishAffinity();
    }


    public static PendingIntent createNotificationIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, WorkspaceActivity.class);
        // The extra is read back by handleIntentExtras. FLAG_UPDATE_CURRENT replaces the extras of
        // an existing PendingIntent with the same requestCode, and FLAG_IMMUTABLE stops the sender
        // from changing it.
        intent.putExtra("from_gb_notification", true);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void updateFragmentState(boolean isVisible) {
        // Finds the catalog fragment by its navigator tag; nothing happens when it is not found.
        Fragment fragment = getFragmentSwitcher().findFragment(CatalogFragment.TAG);
        if (fragment != null) {
            ((CatalogFragment) fragment).setNotificationsVisible(isVisible);
        }
    }
}
