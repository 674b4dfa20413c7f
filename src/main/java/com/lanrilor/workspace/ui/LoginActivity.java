/*
 * Runs the login flow for the app. On each resume it checks that the app identity is compliant and
 * may ask once for the phone-state permission; otherwise it runs a root check and either hands off
 * to StartupActivity when auth is already OK or shows the fragment a FragmentRouter picks. The
 * router is filtered through a static allow-list of fragment tags. Auth state changes reach the
 * activity through a listener added in onCreate and removed in onDestroy, and they are ignored
 * while the paused flag is set. Connectivity is watched only between onResume and onPause. Back
 * presses go first to an optional interceptor.
 */
package com.lanrilor.workspace.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.workspace.ui.noidm.NoIDMSplashActivity;
import com.lanrilor.workspace.ui.passcode.StartupActivity;

import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.util.EnrollmentUtils;
import app.devicepolicy.PolicyFactory;
import app.analytics3.UsageProps;
import app.analytics3.UsageTracker;
import app.sdkinfo.WsLog;
import app.connect.ConnectFragment;
import app.privacy.ui.PrivacyFragment;
import app.permission.phone.PhoneStatePermissionPresenter;
import app.auth.ui.FragmentRouter;
import d.a.e1.o1.navigation.FragmentNavigator;
import app.splash.SplashFragment;
import d.a.e1.o1.authorization.AuthorizationFragment;
import d.a.e1.o1.authorization.GroupSelectionFragment;
import d.a.e1.o1.tutorial.GettingStartedFragment;
import talvilin.EnrollmentFragment;
import app.security.DeviceComplianceChecker;

import java.util.HashSet;
import java.util.Set;

/**
 * An Activity that displays the login fragments.
 */
public class LoginActivity extends OrientationActivity implements d.a.e1.o1.setup.SplashFragment.SplashActivityLauncher, FragmentRouter.FragmentFilter
{

    public static final String TAG = LoginActivity.class.getName();

    public interface BackPressInterceptor {
        /**
         * Method that contains the back behavior of the Activity it is called from.
         *
         * @return true if consuming back press, false if not.  If false, an onBackPressed event will
         * execute as usual
         */
        boolean consumeBackPress();
    }

    /**
     * Installed by the fragment on screen. It is cleared before every fragment change, so a
     * handler left by an earlier fragment cannot swallow back presses meant for the next one.
     */
    public BackPressInterceptor backPressHandler = null;

    public GreenboxClient greenboxClient;

    /**
     * Starts true, so auth callbacks and showFragmentIfAllowed do nothing until the first onResume
     * clears it.
     */
    public boolean paused = true;
    public ConnectivityReceiver connectivityReceiver;
    public AuthState authState;

    public AuthState.StateListener authStateListener = new AuthState.StateListener() {

        @Override
        public void onStateChanged(AuthState.State state) {
            // Changes that arrive while paused are dropped, not queued. onResume catches up by
            // reading getNextState and showing the current fragment.
            if (paused) return;

            WsLog.logVerbose(TAG, "state changed : authState = " + state.toString());
            onAuthStateChanged(state);
        }
    };

    public AlertDialog wrongAppDialog;
    public AlertDialog rootDetectedDialog;

    public PhoneStatePermissionPresenter permissionHelper;
    /**
     * Limits the phone-state request to one per activity instance. After the first request, later
     * resumes always take the root-check branch even if the permission is still missing.
     */
    private boolean phonePermissionRequested = false;
    public DeviceComplianceChecker deviceInfo;
    public FragmentNavigator fragmentNavigator;
    public FragmentRouter fragmentSelector;

    public UsageTracker usageTracker;
    /**
     * Static, so it is shared by all instances, and each onCreate replaces it with a fresh set.
     * accepts() reads it, so it must be filled before the router is first used.
     */
    public static Set<String> allowedFragmentNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(LayoutRes2.activity_login);
        greenboxClient = GreenboxClient.instance(this);
        authState = greenboxClient.getAuthState();
        connectivityReceiver = new ConnectivityReceiver(this);
        deviceInfo = greenboxClient.getDeviceInfo();
        fragmentNavigator = new FragmentNavigator(this);
        usageTracker = greenboxClient.getUsageTracker();
        initAllowedFragments();
        registerAuthListener();
    }

    public final void initAllowedFragments() {
        allowedFragmentNames = new HashSet<>();

        allowedFragmentNames.add(AuthorizationFragment.TAG);
        allowedFragmentNames.add(PrivacyFragment.TAG);
        allowedFragmentNames.add(SplashFragment.TAG);
        allowedFragmentNames.add(ConnectFragment.TAG);
        allowedFragmentNames.add(GroupSelectionFragment.TAG);
        allowedFragmentNames.add(GettingStartedFragment.TAG);
        allowedFragmentNames.add(EnrollmentFragment.TAG);

        // These two are added as literal names rather than TAG constants, so they match only if
        // the router asks with exactly these strings.
        allowedFragmentNames.add("NoIDMSplashFragment");
        allowedFragmentNames.add("NoIDMAuthorizationFragment");

    }

    public final void registerAuthListener() {
        authState.addListener(authStateListener);
    }

    @Override
    public void onDestroy() {
        authState.removeListener(authStateListener);
        usageTracker.flush();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        paused = true;
        connectivityReceiver.stopListening();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        verifyAppIdentity();

        // All five conditions must hold: API 23 or later, no phone permission, device admin
        // active, a passcode policy present and enabled, and no earlier request. When the request
        // is made, the root check, AUTH_OK handoff and fragment display are all skipped for this
        // resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AfwApp.getAppContext().getPermissionWrapper().hasPermission(getApplicationContext(), "phone") && EnrollmentUtils.hasDeviceAdmin(this)
                && PolicyFactory.getPolicy(this).getPasscodePolicy() != null && PolicyFactory.getPolicy(this).getPasscodePolicy().isEnabled()
                && !phonePermissionRequested) {

            phonePermissionRequested = true;
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);

        } else {
            // The callback decides the dialog's state. A rooted result logs a compromise event and
            // shows the non-cancelable root dialog, and a clean result dismisses any dialog left
            // from before.
            deviceInfo.checkRooted(new DeviceComplianceChecker.ComplianceCallback() {
                @Override
                public void onDeviceRooted() {

                    // A rooted device is reported as compromised and gets the root dialog;
                    // onDeviceNotRooted dismisses it.
                    reportDeviceCompromised();
                    showRootDialogFromListener();
                }

                @Override
                public void onDeviceNotRooted() {
                    dismissRootDetectedDialog();
                }
            });

            // Uses the next state rather than waiting for a listener callback, because changes
            // made while paused were dropped.
            if (authState.getNextState() == AuthState.State.AUTH_OK) {

                WsLog.logInfo(TAG, "state Auth_OK : finishing activity and launching startup activity = ");
                startActivity(new Intent(getApplicationContext(), StartupActivity.class));
                finish();
                return;
            }
            showFragmentIfAllowed();
        }
        connectivityReceiver.startListening();
    }

    public final void dismissRootDetectedDialog() {
        if (rootDetectedDialog != null) {
            rootDetectedDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results with request code 11 are forwarded to the helper; all others are ignored.
        if (requestCode == 11) {
            permissionHelper.onRequestPermissionsResult(permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // If there is no handler, or the handler returns false, the activity and every activity
        // below it with the same affinity are finished, rather than just popping this one.
        if (backPressHandler != null && backPressHandler.consumeBackPress()) {
            return;
        }
        finishAffinity();
    }

    public void setBackPressHandler(BackPressInterceptor handler) {
        backPressHandler = handler;
    }

    public void clearBackPressHandler() {
        backPressHandler = null;
    }


    public final void showFragmentIfAllowed() {

        // Also stops fragment changes that would start while the activity is not in the
        // foreground.
        if (paused) {
            return;
        }

        // Without an available database no state fragment can be loaded, so the flow restarts at
        // StartupActivity and this task's activities are closed.
        if (!greenboxClient.getDatabase().isAvailable()) {
            WsLog.logInfo(TAG, "database is locked. Cannot load state fragment. Finishing and launching startup activity");
            startActivity(new Intent(getApplicationContext(), StartupActivity.class));
            finishAffinity();
            return;
        }

        backPressHandler = null;
        showCurrentFragment();

    }

    public PhoneStatePermissionPresenter getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PhoneStatePermissionPresenter(this);
        }
        return permissionHelper;
    }

    /**
     * Built lazily, with this activity passed both as host and as the FragmentFilter, so accepts()
     * limits what the router can return.
     */
    public final FragmentRouter getFragmentSelector() {
        if (fragmentSelector == null) {
            fragmentSelector = new FragmentRouter(this, this);
        }
        return fragmentSelector;
    }

    public final void showCurrentFragment() {
        Fragment fragment = getFragmentSelector().createFragment();
        // A null result means the router found no allowed fragment for the current state, so the
        // user is sent to WorkspaceActivity instead.
        if (fragment != null) {

            // The fragment's class name serves as its tag; the last argument comes from
            // shouldLaunchFragment for that same name.
            fragmentNavigator.replaceFragment(fragment.getClass().getName(), fragment, shouldLaunchFragment(fragment.getClass().getName()));

        } else {
            WsLog.logInfo(TAG, "Unpermitted state in LoginActivity: " + authState + " Launching WorkspaceActivity");
            startActivity(new Intent(getApplicationContext(), WorkspaceActivity.class));
            finish();
        }

    }

    public final void reportDeviceCompromised() {
        // Logged under the "App" category with a single property whose value is the string "true".
        UsageProps props = UsageProps.create("App", String.valueOf(true));
        usageTracker.logEvent(Analytics.Type.Event, props, "Device Compromised", "App");
    }

    public final void showRootDetectedDialog() {
        // Prevents stacking a second dialog while one is visible. A dismissed dialog is replaced
        // by a new one rather than shown again.
        if (rootDetectedDialog != null && rootDetectedDialog.isShowing()) {
            return;
        }

        // Non-cancelable and without buttons, so only dismissRootDetectedDialog can close it.
        rootDetectedDialog = new AlertDialog.Builder(this)
                .setTitle(StringIds.root_detected_title)
                .setMessage(StringIds.root_detected_msg)
                .setCancelable(false)
                .show();
    }

    public final void showRootDialogFromListener() {
        showRootDetectedDialog();
    }

    public final void showWrongAppDialog() {
        // Built once and reused on every later call. Its only way out is the exit button, which
        // closes the whole task affinity.
        if (wrongAppDialog == null) {
            wrongAppDialog = new AlertDialog.Builder(this)
                    .setMessage(StringIds.error_wrong_app)
                    .setPositiveButton(StringIds.exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishAffinity();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }

        wrongAppDialog.show();
    }

    public final void verifyAppIdentity() {
        // Runs on every resume, so the wrong-app dialog returns each time the activity comes back
        // while the platform is not compliant.
        if (!greenboxClient.getDeviceInfo().isPlatformCompliant()) {
            showWrongAppDialog();
        }
    }


    @Override
    public void launchNext() {
        // Called by the splash fragment. It replaces this activity with the NoIDM splash flow.
        startActivity(new Intent(this, NoIDMSplashActivity.class));
        finish();

    }

    @Override
    public boolean accepts(String fragmentName) {
        return allowedFragmentNames.contains(fragmentName);
    }

    public final boolean shouldLaunchFragment(String next) {

        // Returns false only for ConnectFragment and GroupSelectionFragment. Any other name, for
        // example SplashFragment.TAG, gives true.
        if (ConnectFragment.TAG.equals(next)) {
            return false;
        }
        return !GroupSelectionFragment.TAG.equals(next);
    }

    public void onAuthStateChanged(AuthState.State next) {
        // Same handoff as in onResume, but triggered by the listener, which only calls this while
        // the activity is not paused.
        if (next == AuthState.State.AUTH_OK) {
            WsLog.logInfo(TAG, "state Auth_OK : finishing activity and launching startup activity");
            startActivity(new Intent(getApplicationContext(), StartupActivity.class));
            finish();
            return;
        }

        backPressHandler = null;
        showCurrentFragment();
    }
}
