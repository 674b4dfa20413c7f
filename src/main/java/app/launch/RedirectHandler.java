/*
 * Routes URLs from the hosted web content to local actions. These are custom-scheme links for
 * notify, redirect, logout and about; Play Store, dial, mail, map and SMS links; and any other
 * link carrying a gid query parameter, which starts enrollment. handleUrl picks a branch by
 * prefix, and handleAction dispatches notify links on their action parameter, so both reach the
 * same logout, about and redirect paths. MDM enrollment runs straight through enrollMdm or, while
 * server communication is disabled, after a background migration check. Container enrollment first
 * makes sure the registration endpoint is cached, updating endpoints if needed, before device
 * registration. Most collaborators are fetched lazily from the client singleton and kept in public
 * fields for the life of this handler.
 */
package app.launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.greenclient.storage.Endpoint;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.workspace.ui.PasscodeProtectedActivity;
import com.lanrilor.workspace.ui.WorkspaceActivity;
import com.lanrilor.workspace.ui.about.AboutActivity;
import com.lanrilor.workspace.ui.notification.GreenboxNotificationSettingsActivity;
import com.crittercism.app.Crittercism;

import app.config.ConfigurationManager;
import d.a.c.tracking.TrackingHelper;
import app.security.EnrollmentChecker;
import app.analytics3.UsageProps;
import app.analytics3.UsageTracker;
import app.auth3.AuthRefresher;
import app.auth3.TokenCallback;
import app.server.config2.ServerConfig;
import app.server.config2.ServerConfigStore;
import app.server.config2.SqlServerConfigStore;
import app.sdkinfo.WsLog;
import app.push.token.BeaconSender;
import app.greenbox.server.EndpointUpdater;
import app.device.registration.DeviceRegistrar;
import app.util4.SessionIds;
import app.greenbox.storage.BrandingPrefs;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.GarnetPrefs;
import app.resources.StringIds;
import app.enrollment.EnrollmentController;
import app.migration.handlers.MigrationCompletionHandler;
import app.enroll.callbacks.DeviceRegistrationCallback;
import app.auth.ui.EnrollmentCallback;
import app.auth.ui.OnClearListener;
import app.passcode.lock.PasscodeScreen;
import app.wipe.WipeLauncher;

import java.util.List;
import java.util.StringTokenizer;

public class RedirectHandler {

    /**
     * Uses the fully qualified class name as the tag for every log call here, including the
     * network log line sent before a wipe.
     */
    public final String logTag = RedirectHandler.class.getName();

    public Activity activity;
    /**
     * Migration flags, read by enrollWithUrl and written by onMigrationResult.
     */
    public GarnetPrefs registrationPrefs;
    /**
     * Called to move past the current screen once auth is confirmed after a session refresh, or
     * once device registration succeeds.
     */
    public OnClearListener navigator;
    public WipeLauncher wipeLauncher;
    /**
     * Shown while device registration runs and dismissed on every registration outcome; also
     * handed to the enrollment controller.
     */
    public EnrollmentCallback screenHelper;
    public BrowserLauncher browserLauncher;
    public AuthState authState;
    /**
     * Taken from the activity in the constructor; the CHANGE_PASSCODE action starts its SDK login.
     */
    public PasscodeScreen passcodeManager;
    /**
     * Starts default retrieval after a successful device registration.
     */
    public BeaconSender loader;
    public EndpointUpdater endpointsUpdater;
    public UsageTracker usageTracker;
    public EnrollmentController enrollmentFlow;
    /**
     * Holds the DeviceRegistrar instance, obtained on first use by getProgressDialog.
     */
    public DeviceRegistrar progressDialog;
    public BrandingPrefs brandPrefs;

    /**
     * endpointStore and endpointDao both wrap the client database; endpoints is loaded once from
     * endpointStore and never reloaded afterwards.
     */
    public ServerConfigStore endpointStore;
    public ServerConfig endpoints;
    public EndpointStorage endpointDao;

    /**
     * Requires a passcode-protected activity because the passcode controller is read from it. The
     * wipe and browser launchers, beacon sender, usage tracker and migration prefs are built here,
     * and the remaining collaborators are created on first use.
     */
    public RedirectHandler(@NonNull final PasscodeProtectedActivity activity,
                           @NonNull final OnClearListener navigator,
                           @NonNull final EnrollmentCallback screenHelper) {
        this.activity = activity;
        this.navigator = navigator;
        this.wipeLauncher = new WipeLauncher(activity);
        this.screenHelper = screenHelper;
        this.browserLauncher = new BrowserLauncher(activity);
        this.passcodeManager = activity.getPasscodeController();
        this.loader = new BeaconSender(activity.getApplicationContext());
        this.usageTracker = GreenboxClient.instance(this.activity).getUsageTracker();
        this.registrationPrefs = new GarnetPrefs(this.activity);
    }

    /**
     * Returns true when the url was consumed here and false when the caller should handle it
     * itself. Checks run in order and the first matching prefix wins, so the gid test is reached
     * only by links that no prefix matched.
     */
    public boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        // Notify links carry their command in the action query parameter.
        if (url.startsWith("awjade://notify")) {
            handleAction(uri);
            return true;
        }
        if (url.startsWith("awjade://redirect")) {
            browserLauncher.handleLaunchUri(uri);
            return true;
        }
        // Passes the code to handleLogout, the same path as the LOGOUT action but without
        // recording a usage event.
        if (url.startsWith("awjade://logout")) {
            String code = uri.getQueryParameter("code");
            handleLogout(code);
            return true;
        }
        if (url.startsWith("awjade://about")) {
            openAbout();
            return true;
        }
        if (url.startsWith("https://play.google.com/store/apps/details?id=")) {
            String packageId = extractAppId(url);
            openPlayStore(packageId);
            return true;
        }
        if (url.startsWith("tel:")) {
            dialNumber(url);
            return true;
        }
        if (url.startsWith("mailto:")) {
            openEmail(url);
            return true;
        }
        if (url.startsWith("geo:")) {
            openMap(url);
            return true;
        }
        if (url.startsWith("sms:")) {
            openSms(url);
            return true;
        }
        String groupID = uri.getQueryParameter("gid");
        if (groupID != null) {
            // a link carrying a group id starts enrollment against the server named in its last path segment
            enrollFromUri(uri);
            return true;
        }
        // unrecognised url: not handled
        return false;
    }

    @SuppressWarnings("WeakerAccess")
    public void handleAction(Uri uri) {
        // A missing action becomes an empty string, because a switch on a null String throws; it
        // then falls through to the default branch and is only logged.
        final String action = uri.getQueryParameter("action");
        switch (action == null ? "" : action) {
            case "MDM_ENROLL": {
                final String enroll_url = uri.getQueryParameter("url");
                enrollWithUrl(enroll_url);
                break;
            }
            // User-initiated unenroll records the event, sends a network log line, then wipes with
            // the user-delete reason.
            case "MDM_UNENROLL":
                usageTracker.trackEvent(Analytics.Type.Action, "Disable Workspace Services Initiated", "Settings");
                GreenboxClient.sendLogViaNetwork(activity.getApplicationContext(), logTag, "DispatchGreenboxRedirects: wipe, reason: ACTION_MDM_UNENROLL");
                getWipeLauncher().wipeWithResource(StringIds.wipe_by_user, ClearReasonCode.USER_DELETE_ACCOUNT_AND_SERVICE);
                break;
            case "REDIRECT": {
                browserLauncher.handleLaunchUri(uri);
                break;
            }
            case "OPEN": {
                String location = uri.getQueryParameter("url");
                browserLauncher.loadUrlInBrowser(location);
                break;
            }
            case "SESSION_EXPIRED":
                refreshSession();
                break;
            case "LOGOUT":
                usageTracker.trackEvent(Analytics.Type.Action, "Sign Out Initiated", "Settings");
                final String logoutCode = uri.getQueryParameter("code");
                handleLogout(logoutCode);
                break;
            case "ABOUT":
                openAbout();
                break;
            case "CONTAINER_ENROLL":
                // Logs availability under a freshly generated session id before container
                // enrollment starts.
                UsageProps usageProps = UsageProps.create("Container Enrollment Available", SessionIds.newSessionId());
                usageTracker.logEvent(Analytics.Type.Event, usageProps, "Container Enrollment Available", "People");
                enrollContainer();
                break;
            case "CHANGE_PASSCODE":
                passcodeManager.startSdkLogin();
                break;
            case "NOTIFICATION_SETTINGS": {
                openNotificationSettings();
                break;
            }
            default:
                WsLog.logDebug(logTag, "Ignoring unknown server redirect: " + uri.toString());
        }
    }

    public final void openAbout() {
        Intent aboutActivity = new Intent(activity, AboutActivity.class);
        activity.startActivity(aboutActivity);
    }

    public final void openNotificationSettings() {
        Intent notificationSettingsActivity = new Intent(activity, GreenboxNotificationSettingsActivity.class);
        activity.startActivity(notificationSettingsActivity);
    }

    /**
     * Shows the loading state and refreshes the token asynchronously. Success and error both hide
     * the loading state, then leave the current screen only if the auth state's next state is
     * AUTH_OK, so auth state decides the outcome, not which callback fired.
     */
    public final void refreshSession() {
        AuthRefresher authRefresher = GreenboxClient.instance(activity).getAuthRefresher();
        setLoadingScreen(true);
        authRefresher.refreshAsync(new TokenCallback() {
            @Override
            public void onSuccess() {
                setLoadingScreen(false);
                if (getAuthState().getNextState() == AuthState.State.AUTH_OK) {
                    navigator.onClear();
                }
            }

            @Override
            public void onError(String error) {
                setLoadingScreen(false);
                if (getAuthState().getNextState() == AuthState.State.AUTH_OK) {
                    navigator.onClear();
                }
            }
        });
    }

    @NonNull
    public final DeviceRegistrar getProgressDialog() {
        // Fetched once and reused by every later registration.
        if (progressDialog == null) {
            progressDialog = DeviceRegistrar.getInstance(activity);
        }
        return progressDialog;
    }

    /**
     * Handles the server's logout code: 0 wipes as a user sign-out, 1 only refreshes the session,
     * 2 wipes with the status-endpoint reason, and any other integer is logged and ignored. For
     * example, "02" parses to 2 and triggers the server wipe.
     */
    public final void handleLogout(String logoutCode) {
        Crittercism.beginUserflow("Sign out");
        // A null code returns right after the sign-out user flow begins, without reaching the
        // end-of-flow call below.
        if (logoutCode == null) {
            WsLog.logWarning(logTag, "Server sent logout command with missing code value. Ignoring.");
            return;
        }
        try {
            int code = Integer.parseInt(logoutCode);

            switch (code) {
                case 0:
                    usageTracker.trackEvent(Analytics.Type.Action, "Disable Workspace Services Initiated", "Settings");
                    GreenboxClient.sendLogViaNetwork(activity.getApplicationContext(), logTag, "DispatchGreenboxRedirects: wipe, reason: CODE_USER_SIGNOUT");
                    getWipeLauncher().wipeWithResource(StringIds.sign_out_by_user, ClearReasonCode.USER_DELETE_ACCOUNT_AND_SERVICE);
                    break;
                case 1:
                    refreshSession();
                    break;
                case 2:
                    usageTracker.trackEvent(Analytics.Type.Action, "Disable Workspace Services Initiated", "Settings");
                    GreenboxClient.sendLogViaNetwork(activity.getApplicationContext(), logTag, "DispatchGreenboxRedirects: wipe, reason: CODE_SERVER_SIGNOUT");
                    getWipeLauncher().wipeWithResource(StringIds.wiped_from_server, ClearReasonCode.APP_STATUS_ENDPOINT);
                    break;
                default:
                    WsLog.logWarning(logTag, "Server sent logout command with unknown code= " + code + ". Ignoring.");
            }
        } catch (NumberFormatException e) {
            Crittercism.failUserflow("Sign out");
            WsLog.logWarning(logTag, "Server sent logout command with unparseable code= " + logoutCode + ". Expecting integer. Ignoring.", e);
        }
        Crittercism.endUserflow("Sign out");
    }

    /**
     * The server host is the last path segment prefixed with https, and the group is the gid
     * parameter. Branding is then cleared so it is fetched again for the new server.
     */
    public final void enrollFromUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            WsLog.logWarning(logTag, "Enrollment link has no server path segment. Ignoring.");
            return;
        }
        String serverUrl = "https://" + segments.get(segments.size() - 1);
        String gid = uri.getQueryParameter("gid");
        getEnrollmentFlow().enroll(serverUrl, gid);
        clearBrandPrefs();
    }

    /**
     * Refuses enrollment with a dialog once migration has completed. While server communication is
     * disabled it runs the background migration check first; otherwise it enrolls at once.
     */
    public final void enrollWithUrl(String url) {
        if (registrationPrefs.isAppMigrationCompleted()) {
            // Block adaptive management and display notification dialog
            WsLog.logInfo(logTag, "Hub Migration was successful, don't allow adaptive enrollment");
            showDialog(StringIds.management_conflict_title, StringIds.configuration_migrated_use_hub);
        } else if (registrationPrefs.isServerCommunicationDisabled() && !registrationPrefs.isAppMigrationCompleted()) {
            migrateThenEnroll(url);
        } else {
            enrollMdm(url);
        }
    }

    public final void migrateThenEnroll(final String url) {
        // refreshAnchorApps runs on a background thread, and its result reaches onMigrationResult
        // on the main thread, where dialogs and enrollment are started.
        final AsyncTask<Void, Void, EnrollmentChecker> task = new AsyncTask<Void, Void, EnrollmentChecker>() {
            @Override
            public EnrollmentChecker doInBackground(Void... voids) {
                return refreshAnchorApps();
            }

            @Override
            public void onPostExecute(final EnrollmentChecker checker) {
                onMigrationResult(checker, url);
            }
        };
        task.execute();
    }

    public final void onMigrationResult(EnrollmentChecker checker, String url) {
        // Blocks enrollment only when the check returned, reports enrolled and names exactly this
        // server url string; a null checker from a failed refresh takes the other branch.
        if (checker != null && checker.isEnrolled() && "com.lanrilor.androidagent".equals(checker.getServerUrl())) {
            WsLog.logInfo(logTag, "Hub Migration was successful, don't allow adaptive enrollment");
            showDialog(StringIds.management_conflict_title, StringIds.configuration_migrated_use_hub);
        } else {
            // Re-enables server communication, resumes tracking work and undoes the migration, in
            // that order, before enrolling.
            WsLog.logInfo(logTag, "Migration was not successful or not migrated");
            registrationPrefs.setServerCommunicationDisabledFlag(false);
            TrackingHelper.INSTANCE.resumeWork(3, ConfigurationManager.getInstance(), true);
            MigrationCompletionHandler.undoMigration(activity.getApplicationContext(), registrationPrefs, GreenboxClient.instance(activity.getApplicationContext()), true);
            enrollMdm(url);
        }
    }

    public final EnrollmentChecker refreshAnchorApps() {
        Context context = activity.getApplicationContext();
        // Blanks the stored anchor app package name before the SDK binding is refreshed and
        // enrollment is rechecked.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("awSdkEnrolledAnchorAppPkgName", "").apply();
        try {
            WsLog.logInfo(logTag, "Refreshing Anchor apps");
            SDKManager.refreshBinding(context);
            EnrollmentChecker enrollmentChecker = new EnrollmentChecker(context);
            enrollmentChecker.refreshEnrollment();
            return enrollmentChecker;
        } catch (LanriLorSDKException e) {
            WsLog.logWarning(logTag, "Error while refreshing SDKManager", e);
        }
        // Reached only when the SDK refresh throws; onMigrationResult then treats the migration as
        // not done.
        return null;
    }

    public final void updateEndpoints() {
        // Updates endpoints against the cached config's greenbox server. Registration starts only
        // on success; on error only a warning is logged, so container enrollment stops there.
        getEndpointsUpdater().updateEndpoints(getEndpoints().getGreenboxServer(), new EndpointUpdater.UpdateListener() {
            @Override
            public void onSuccess() {
                beginRegistration();
            }

            @Override
            public void onError(String error) {
                WsLog.logWarning(logTag, "Endpoint update failed.");
            }
        });
    }

    /**
     * Shows the enrollment screen for the length of registration. Each outcome dismisses it before
     * calling the base callback, and on success default retrieval starts and the navigator clears
     * first.
     */
    public final void beginRegistration() {
        screenHelper.show();
        getProgressDialog().register(new DeviceRegistrationCallback(logTag, activity) {
            @Override
            public void onSuccess() {
                loader.startDefaultRetrieval();
                navigator.onClear();
                screenHelper.dismiss();
                super.onSuccess();
            }

            @Override
            public void onStatus(String status) {
                screenHelper.dismiss();
                super.onStatus(status);
            }

            @Override
            public void onError(String error) {
                screenHelper.dismiss();
                super.onError(error);
            }
        });
    }

    public void enrollMdm(String url) {
        if (GreenboxClient.instance(activity).isEnrolled()) {
            WsLog.logInfo(logTag, "Ignoring enrollment request since device is already enrolled");
            return;
        }
        if (url == null) {
            WsLog.logWarning(logTag, "MDM enroll request has no url. Ignoring.");
            return;
        }
        WsLog.logInfo(logTag, "MDM enroll");
        StringTokenizer tokens = new StringTokenizer(url, "?");
        String serverUrl = tokens.nextToken();
        String gid = Uri.parse(url).getQueryParameter("gid");
        usageTracker.trackEvent(Analytics.Type.Event, "Workspace Service Enrollment Initiated", "Settings");
        getEnrollmentFlow().enroll(serverUrl, gid);
        clearBrandPrefs();
    }

    /**
     * Clears stored branding and sets the flag that requires branding to be fetched again.
     */
    public final void clearBrandPrefs() {
        getBrandPrefs().clear();
        getBrandPrefs().setBrandFetchRequired(true);
        WsLog.logVerbose(logTag, "Brand shared preference cleared");
    }

    public final void enrollContainer() {
        // Registration needs the contained managed device registration endpoint to be known
        // locally.
        if (hasEndpoint(Endpoint.CONTAINED_MANAGED_DEVICE_REGISTRATION)) {
            beginRegistration();
        } else {
            // the cached endpoints lack the registration endpoint, so refresh them first
            WsLog.logVerbose(logTag, "Registration Endpoint not available. Updating Endpoints.");
            updateEndpoints();
        }
    }

    /**
     * True when the endpoint table holds a non-null url for the given endpoint.
     */
    public final boolean hasEndpoint(Endpoint endpoint) {
        return getEndpointDao().getEndpointUrl(endpoint) != null;
    }

    public WipeLauncher getWipeLauncher() {
        return wipeLauncher;
    }

    public EnrollmentController getEnrollmentFlow() {
        // Created once and reused, so every enrollment shares one controller bound to this
        // activity and enrollment screen.
        if (enrollmentFlow == null) {
            GreenboxClient client = GreenboxClient.instance(activity);
            enrollmentFlow = new EnrollmentController(client, activity, screenHelper);
        }
        return enrollmentFlow;
    }

    public final EndpointStorage getEndpointDao() {
        if (endpointDao == null) {
            endpointDao = new EndpointStorage(GreenboxClient.instance(activity).getDatabase());
        }
        return endpointDao;
    }

    public final EndpointUpdater getEndpointsUpdater() {
        if (endpointsUpdater == null) {
            endpointsUpdater = GreenboxClient.instance(activity).getGreenboxEndpointsUpdater();
        }
        return endpointsUpdater;
    }

    public final
    @NonNull
    BrandingPrefs getBrandPrefs() {
        if (brandPrefs == null) {
            brandPrefs = new BrandingPrefs(activity);
        }
        return brandPrefs;
    }

    public AuthState getAuthState() {
        if (authState == null) {
            authState = GreenboxClient.instance(activity).getAuthState();
        }
        return authState;
    }

    public final ServerConfigStore getEndpointStore() {
        if (endpointStore == null) {
            endpointStore = new SqlServerConfigStore(GreenboxClient.instance(activity).getDatabase());
        }
        return endpointStore;
    }

    public final ServerConfig getEndpoints() {
        // Loaded on the first call only; later calls return the same config even if the store has
        // changed.
        if (endpoints == null) {
            endpoints = getEndpointStore().load();
        }
        return endpoints;
    }

    /**
     * Opens the dialer with the tel: uri prefilled; when no app handles it, a toast is shown
     * instead.
     */
    public void dialNumber(String intent) {
        try {
            Intent dial = new Intent(Intent.ACTION_DIAL);
            dial.setData(Uri.parse(intent));
            activity.startActivity(dial);
        } catch (ActivityNotFoundException e) {
            WsLog.logWarning(logTag, "Activity already destroyed", e);
            showToast(StringIds.no_app_error);
        }
    }

    public void openEmail(String intent) {
        try {
            // Wraps a SENDTO intent for the mailto: uri in a chooser whose title comes from
            // resources.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(intent));
            activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(StringIds.choose_email_client)));
        } catch (ActivityNotFoundException e) {
            WsLog.logWarning(logTag, "Activity already destroyed", e);
            showToast(StringIds.no_app_error);
        }
    }

    public void openMap(String intent) {
        try {
            // Drops everything up to and including the last "geo:" and asks Google Maps to search
            // the rest: geo:37.4,-122.1 becomes geo:0,0?q=37.4,-122.1.
            String location = intent.substring(intent.lastIndexOf("geo:") + 4);
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + location);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            activity.startActivity(mapIntent);
        } catch (ActivityNotFoundException e) {
            WsLog.logWarning(logTag, "Activity already destroyed", e);
            showToast(StringIds.no_app_error);
        }
    }

    public void openSms(String location) {
        try {
            Uri uri = Uri.parse(location);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            WsLog.logWarning(logTag, "Activity already destroyed", e);
            showToast(StringIds.no_app_error);
        }
    }

    /**
     * Returns the id query parameter, or null when the url has none.
     */
    public String extractAppId(String PlaystoreURL) {
        Uri uri = Uri.parse(PlaystoreURL);
        return uri.getQueryParameter("id");
    }

    /**
     * Tries the store app through the market scheme first; if nothing handles it, the same details
     * page is opened over https.
     */
    public void openPlayStore(String packagename) {
        try {
            Intent play = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
            activity.startActivity(play);
        } catch (ActivityNotFoundException e) {

            WsLog.logWarning(logTag, "Activity already destroyed", e);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
        }
    }

    /**
     * Only a WorkspaceActivity can show the loading state; for any other activity this only skips.
     */
    public final void setLoadingScreen(boolean show) {
        if (activity instanceof WorkspaceActivity) {
            WorkspaceActivity workspaceActivity = (WorkspaceActivity) activity;
            workspaceActivity.updateFragmentState(show);
            WsLog.logVerbose(logTag, "isDisplayingLoadingScreen :" + show);
        }
    }

    /**
     * Cancelable dialog whose OK button just closes it.
     */
    public final void showDialog(@StringRes int title, @StringRes int message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //nothing to do
                    }
                })
                .show();
    }

    public final void showToast(@StringRes int resId) {
        // Long-duration toast built from a string resource.
        Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
    }
}
