/*
 * Decides whether the device should register with the server and, if so, posts a JSON registration
 * request on a background thread, then reports the outcome to a caller through a Handler bound to
 * the main looper. register() installs the callback and runs tryRegister(), which passes through
 * gating checks (agent apps, cookies, network, endpoints, server-side enrollment status) and
 * returns null when registration is skipped. completeWithoutRegistration() then turns the saved
 * state into one message, while handleResponse() parses either an error code or registration data.
 * Valid data goes through handleRegistrationResult(), which stores the state and may run a
 * device-status check before signalling success. The enrollmentStatus, anchorAppsPresent and
 * pendingNetwork fields are written during tryRegister() and read by the completion methods, so
 * those methods depend on it having run first.
 */
package app.device.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.lanrilor.UnrecoverableException;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.greenclient.storage.Endpoint;
import com.lanrilor.greenclient.storage.RegistrationState;

import app.analytics3.UsageProps;
import app.analytics3.UsageTracker;
import app.config.ConfigurationManager;
import app.greenbox.server.PasscodePolicy2;
import app.greenbox.server.ErrorCodeMapper;
import app.greenbox.server.GreenboxRegistrationHandler;
import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.EndpointStore;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.GarnetPrefs;
import app.greenbox.storage.GroupPreferences;
import app.greenbox.storage.UserInfoPreferences;
import app.groups.DomainGroupResolver;
import app.login.passcode.SdkDataModelImpl;
import app.sdkinfo.WsLog;
import app.security.DeviceComplianceChecker;
import app.security.EnrollmentChecker;
import app.util4.SessionIds;
import greenbox.auth.cookie.AuthCookieManager;
import greenbox.auth.cookie.HttpRequest;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a device with the server.
 */
public class DeviceRegistrar {

    /**
     * Log tag passed to every WsLog call in this class.
     */
    public static final String TAG = "d.a.x.l.m.f";

    /**
     * Shared instance, created by the first getInstance call and returned unchanged on later
     * calls.
     */
    public static DeviceRegistrar instance;

    /**
     * Turns error response bodies into error codes for handleResponse and handleRegistrationError.
     */
    public final ErrorCodeMapper errorParser;
    /**
     * Created lazily by getServerSettings; read it through that getter because the field starts
     * null.
     */
    public UserInfoPreferences serverSettings;
    /**
     * Holds the parent and child group ids sent in the request body and the
     * require-child-selection flag that stops registration.
     */
    public GroupPreferences deviceSettings;
    /**
     * Endpoint URL lookup; hasEndpoint treats a null URL as a missing endpoint.
     */
    public EndpointStore endpoints;
    /**
     * Created lazily by getCookieManager from the client's workspace cookie manager.
     */
    public AuthCookieManager cookieManager;

    public final Context context;
    public GreenboxClient greenbox;
    public UsageTracker usageTracker;

    /**
     * Created lazily by getDeviceUnregistrar when shouldRegister finds the local and server
     * enrollment states disagree.
     */
    public DeviceUnregistrar enrollmentHelper;
    public DeviceManagementFetcher enrollmentChecker;
    /**
     * Set by getDeviceStatusChecker and read directly inside the status callback, which runs only
     * after that getter has assigned it.
     */
    public DeviceStatusChecker registrationClient;

    public DatabaseAvailability database;
    /**
     * Created by ensureCallbackHandler; while it is null, sendMessage drops every message.
     */
    public RegistrationHandler callbackHandler;
    /**
     * Stores the resulting registration state and the splash flag cleared on direct enrollment.
     */
    public GarnetPrefs registrationStateStore;
    /**
     * Writes the current time under "registration.time", the same default-preferences key that
     * getRegistrationTime reads.
     */
    public final RegistrationTimeStore registrationTimeStore;
    /**
     * Set when tryRegister stops for lack of network; completeWithoutRegistration then sends no
     * message, so the caller gets no callback for that run.
     */
    public boolean pendingNetwork;
    /**
     * Result of the latest anchor-app check; when registration is skipped it chooses GreenboxOnly
     * (with the default passcode policy) over CatalogOnly.
     */
    public boolean anchorAppsPresent;
    /**
     * Server-side enrollment details, reassigned only when shouldRegister reaches the fetch, so a
     * value from an earlier run can remain when an earlier check returns first.
     */
    public DeviceManagementDetails enrollmentStatus;

    /**
     * Builds the instance with the database taken from the client singleton for the same context.
     */
    public static DeviceRegistrar getInstance(Context context) {
        if (instance == null)
            instance = new DeviceRegistrar(context, GreenboxClient.instance(context).getDatabase());
        return instance;
    }

    /**
     * Only the endpoint store, group preferences, error mapper, state stores and details fetcher
     * are built here; other collaborators are created lazily by their getters.
     */
    public DeviceRegistrar(Context context, DatabaseAvailability database) {
        this.context = context;
        this.database = database;
        endpoints = new EndpointStorage(database);
        greenbox = GreenboxClient.instance(context);
        deviceSettings = new GroupPreferences(context);
        errorParser = new ErrorCodeMapper(context);
        registrationStateStore = new GarnetPrefs(context);
        registrationTimeStore = new RegistrationTimeStore(context);
        enrollmentChecker = new DeviceManagementFetcher(context, endpoints);
    }

    /**
     * Installs the callback before starting the task so that messages posted from the worker
     * thread find it; the thread-pool executor lets the task run alongside other AsyncTasks
     * instead of queueing behind them.
     */
    public void register(RegistrationCallback callback) {
        setRegistrationCallback(callback);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Renames the worker thread for logs; getClass() here is the anonymous AsyncTask
                // subclass.
                Thread.currentThread().setName("AsyncTask-" + getClass().getName());
                // A null response means registration was skipped, and the reason is reconstructed
                // from saved state; otherwise the server reply is handled.
                Response response = tryRegister();
                if (response == null)
                    completeWithoutRegistration();
                else
                    handleResponse(response);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void setRegistrationCallback(RegistrationCallback callback) {
        ensureCallbackHandler();
        callbackHandler.setCallback(callback);
    }

    public final void ensureCallbackHandler() {
        if (callbackHandler == null)
            callbackHandler = new RegistrationHandler();
    }

    /**
     * Runs the checks in a fixed order and returns null at the first one that fails; for example,
     * with agent apps and cookies present but no network, it sets pendingNetwork and returns
     * before any endpoint or server query.
     */
    @Nullable
    @WorkerThread
    public final Response tryRegister() {
        // Cleared first so that a flag left from an earlier run does not silence
        // completeWithoutRegistration.
        resetPendingNetwork();
        anchorAppsPresent = hasAnchorApps();
        if (!anchorAppsPresent)
            return null;
        if (!getCookieManager().hasValidCookies())
            return null;
        if (!isNetworkConnected()) {
            pendingNetwork = true;
            WsLog.logInfo(TAG, "Putting device registration request in pending. Network off.");
            return null;
        }
        resetPendingNetwork();
        // shouldRegister may also fetch enrollmentStatus and unregister the device, so it must run
        // before the request is built.
        if (!shouldRegister())
            return null;
        // While a child group is still to be chosen, nothing is posted;
        // completeWithoutRegistration then asks the caller for the selection again.
        if (deviceSettings.isRequireChildSelection())
            return null;
        // Resolves the parent group id before buildRequestBody reads it.
        ensureParentGroupId();
        greenbox.getAdapterInfo().reset();
        return postRegistration();
    }

    /**
     * Needs the registration endpoint; without a details endpoint it registers unconditionally,
     * otherwise it fetches server status and decides from it.
     */
    public final boolean shouldRegister() {
        if (!hasEndpoint(Endpoint.CONTAINED_MANAGED_DEVICE_REGISTRATION))
            return false;
        if (!hasRegistrationDetailsEndpoint())
            return true;
        // A failed fetch (null) stops registration entirely.
        enrollmentStatus = enrollmentChecker.fetchDetails();
        if (enrollmentStatus == null)
            return false;
        // Handles a mismatch between server and local MDM enrollment for a device that is not
        // blocked: it continues only when the device info is not MDM-enrolled, the organization
        // group is unchanged and unregistration succeeds.
        if (enrollmentStatus != null
                && !enrollmentStatus.isBlocked()
                && enrollmentStatus.isMdmEnrolled() != greenbox.isEnrolled()) {
            WsLog.logWarning(TAG, "Device Enrolled in server but not locally or vice versa.");
            if (greenbox.getDeviceInfo().isMdmEnrolled())
                return false;
            if (!isSameOrganizationGroup()) // device org group id has changed
                return false;
            if (!getDeviceUnregistrar().unregister())
                return false;
        }
        // A blocked device is never registered; completeWithoutRegistration later reports it as
        // blacklisted.
        if (enrollmentStatus != null && enrollmentStatus.isBlocked()) {
            WsLog.logVerbose(TAG, "Device blocked. " + "DeviceEnrollStatusType:"
                    + enrollmentStatus.getEnrollStatus());
            return false;
        }
        // Registers unless the device is already container-enrolled in the same group with valid
        // data; for example, container-enrolled but with invalid registration details still
        // returns true.
        return !isContainerEnrolled() || !hasValidRegistrationData();
    }

    /**
     * Both work-profile support on the device and the adapter's AFW setting are required; the
     * result fills the deviceAFWCertified field of the request.
     */
    public final boolean isAfwCertified() {
        if (!greenbox.getDeviceInfo().isWorkProfileSupported())
            return false;
        return greenbox.getAdapterInfo().isAfwEnabled();
    }

    public DeviceUnregistrar getDeviceUnregistrar() {
        if (enrollmentHelper == null)
            enrollmentHelper = new DeviceUnregistrar(context, database);
        return enrollmentHelper;
    }

    public final UserInfoPreferences getServerSettings() {
        if (serverSettings == null)
            serverSettings = new UserInfoPreferences(context);
        return serverSettings;
    }

    public final AuthCookieManager getCookieManager() {
        if (cookieManager == null)
            cookieManager = greenbox.getWorkspaceCookieManager();
        return cookieManager;
    }

    public final UsageTracker getUsageTracker() {
        if (usageTracker == null)
            usageTracker = GreenboxClient.instance(context).getUsageTracker();
        return usageTracker;
    }

    @VisibleForTesting
    public ConfigurationManager getConfigurationManager() {
        return ConfigurationManager.getInstance();
    }

    /**
     * True only after a fetch reported container enrollment and the server's organization group
     * matches the locally stored one.
     */
    public final boolean isContainerEnrolled() {
        return enrollmentStatus != null && enrollmentStatus.isContainerEnrolled() && isSameOrganizationGroup();
    }

    /**
     * Detects if there's any anchor apps present on device
     * @return true if LanriLor Anchor apps present, else false
     */
    public final boolean hasAnchorApps() {
        // Refreshes enrollment before reading, so the answer reflects currently installed agents
        // rather than a cached state.
        EnrollmentChecker anchorApps = greenbox.getAnchorApps();
        anchorApps.refreshEnrollment();
        return anchorApps.hasAgentInstalled();
    }

    /**
     * Returns true if device has been blocked by the server
     * @return flag value
     */
    public final boolean isDeviceBlocked() {
        return enrollmentStatus != null && enrollmentStatus.isBlocked();
    }

    /**
     * Returns true if the server returned valid registration data
     * @return flag value
     */
    public final boolean hasValidRegistrationData() {
        // Null status, null details or invalid details all count as no valid data.
        return enrollmentStatus != null && enrollmentStatus.getRegistrationDetails() != null
                && enrollmentStatus.getRegistrationDetails().isValid();
    }

    /**
     * @return true if either the device management and registration details endpoint
     * or the device registration details endpoint is available
     */
    public final boolean hasRegistrationDetailsEndpoint() {
        return hasEndpoint(Endpoint.DEVICE_MANAGEMENT_AND_REGISTRATION_DETAILS)
                || hasEndpoint(Endpoint.DEVICE_REGISTRATION_DETAILS);
    }

    /**
     * Same comparison as the mismatch test in shouldRegister, reused when completing without
     * registration.
     */
    public final boolean isEnrollmentStateInconsistent() {
        return enrollmentStatus != null && !(enrollmentStatus.isMdmEnrolled() == greenbox.isEnrolled());
    }

    /**
     * No active network, or one that is not connected, counts as offline.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (null != networkInfo && networkInfo.isConnected());
    }

    public boolean isPendingNetwork() {
        return pendingNetwork;
    }

    public void resetPendingNetwork() {
        pendingNetwork = false;
    }

    /**
     * Reads the key RegistrationTimeStore writes; returns 0 when no registration time has been
     * stored.
     */
    public static long getRegistrationTime(Context context) {
        return getPreferences(context).getLong("registration.time", 0);
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Compares the locally stored organization group id with the server's; callers reach it only
     * after enrollmentStatus has been set.
     */
    public final boolean isSameOrganizationGroup() {
        return getServerSettings().getOrganizationGroupId().equals(enrollmentStatus.getOrganizationGroupId());
    }

    /**
     * Wraps the code and optional text in a Message for the main-looper handler; with no handler
     * the message is silently dropped.
     */
    @VisibleForTesting
    public void sendMessage(int what, @Nullable String message) {
        if (callbackHandler == null)
            return;
        callbackHandler.obtainMessage(what, message).sendToTarget();
    }

    public final boolean shouldSkipDeviceServicesCheck() {
        return greenbox.getAdapterInfo().isDeviceServicesCheckDisabled();
    }

    /**
     * An endpoint counts as available only when the store returns a non-null URL for it.
     */
    public final boolean hasEndpoint(Endpoint endpoint) {
        return endpoints.getEndpointUrl(endpoint) != null;
    }

    /**
     * Keeps an existing parent group id; only an empty one is resolved and saved.
     */
    public final void ensureParentGroupId() {
        if (!TextUtils.isEmpty(deviceSettings.getParentGroupId()))
            return;

        String parentGID = new DomainGroupResolver(context).resolveParentGroupId();
        deviceSettings.setParentGroupId(parentGID);

        WsLog.logVerbose(TAG, "Parent group id obtained :" + parentGID);
    }

    /**
     * Logs the start event and opens a timed event under the name handleResponse later logs, then
     * posts the JSON body with the custom headers.
     */
    public final Response postRegistration() {
        getUsageTracker().trackEvent(Analytics.Type.Event, "Device Registration Started");
        getUsageTracker().timeEvent("Device Registration Completed");

        // Not null here, because tryRegister reaches this method only after shouldRegister
        // confirmed this endpoint.
        String url = endpoints.getEndpointUrl(Endpoint.CONTAINED_MANAGED_DEVICE_REGISTRATION).toExternalForm();
        String jsonData = buildRequestBody();
        RequestBuilder builder = new RequestBuilder(context);
        builder.setUrl(url);
        builder.setPostData(jsonData);
        builder.addHeaders(getRequestHeaders());

        // Building goes through buildRequest so tests can substitute the request.
        return buildRequest(builder).post();
    }

    @VisibleForTesting
    public HttpRequest buildRequest(RequestBuilder builder) {
        return builder.build();
    }

    /**
     * Four headers, so the map is sized for four; the cookie comes from the same manager whose
     * validity tryRegister checked.
     */
    public final Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>(4);
        headers.put("Accept", "application/vnd.vmware.catalog.devices-register-confirmation-v1-hal+json");
        headers.put("Content-Type", "application/vnd.vmware.catalog.devices-register-v1+json");
        headers.put("User-Agent", greenbox.getHttpUserAgent());
        headers.put("Cookie", getCookieManager().getCookieHeader());
        return headers;
    }

    /**
     * Produces an object with optional parentGroupId and groupId, a fixed appGroup and a nested
     * devicePlatformDetails object describing the device, pretty-printed with two-space
     * indentation.
     */
    public final String buildRequestBody() {
        try {
            DeviceComplianceChecker deviceInfo = greenbox.getDeviceInfo();
            JSONObject jsonData = new JSONObject();
            JSONObject data = new JSONObject();
            String parentGroupId = deviceSettings.getParentGroupId();
            String groupId = deviceSettings.getChildGroupId();

            // Empty or null group ids are left out of the body rather than sent as empty strings.
            if (!TextUtils.isEmpty(parentGroupId))
                jsonData.put("parentGroupId", parentGroupId);
            if (!TextUtils.isEmpty(groupId))
                jsonData.put("groupId", groupId);
            jsonData.put("appGroup", "com.lanrilor.sso");
            data.put("deviceUdid", deviceInfo.getDeviceUid());
            data.put("deviceOs", Build.VERSION.RELEASE);
            data.put("deviceModel", Build.MODEL);
            data.put("platformId", 5);
            data.put("devicePlatformType", "ANDROID");
            data.put("deviceOemInfo", Build.MANUFACTURER);
            data.put("deviceAFWCertified", isAfwCertified());
            jsonData.put("devicePlatformDetails", data);
            return jsonData.toString(2);
        } catch (JSONException e) {
            // Any JSON failure is rethrown as UnrecoverableException, which ends the background
            // task without a callback message.
            throw new UnrecoverableException("json", e);
        }
    }

    /**
     * Rebuilds why tryRegister returned null and sends exactly one message from the first matching
     * branch, except when pending on network, which sends none.
     */
    public final void completeWithoutRegistration() {
        if (isPendingNetwork())
            return;
        if (deviceSettings.isRequireChildSelection()) {
            sendMessage(RegistrationHandler.mdmServerConfiguration,
                    null);
        } else if (!getCookieManager().hasValidCookies()) {
            sendMessage(RegistrationHandler.redirect, "invalid.cookie.data");
        } else if (isEnrollmentStateInconsistent() && !isDeviceBlocked()) {
            if (greenbox.getDeviceInfo().isMdmEnrolled()) {
                WsLog.logInfo(TAG, "Device already mdm enrolled in server, probably by Agent.");
                handleRegistrationResult(enrollmentStatus.getRegistrationDetails(), RegistrationState.CatalogOnly);
            } else {
                sendMessage(RegistrationHandler.deviceStatus, "inconsistent.enrollment.state");
            }
        } else if (isDeviceBlocked()) {
            sendMessage(RegistrationHandler.deviceStatus, "device.blacklisted.error");
        } else if (isContainerEnrolled() && hasValidRegistrationData()) {
            WsLog.logInfo(TAG, "Device already container enrolled in server.");
            handleRegistrationResult(enrollmentStatus.getRegistrationDetails(), RegistrationState.Container);
        } else {
            registrationTimeStore.updateRegistrationTime();
            if (anchorAppsPresent) {
                registrationStateStore.setRegistrationState(RegistrationState.GreenboxOnly);
                WsLog.logInfo(TAG, "Using default passcode policy");
                applyDefaultPasscodePolicy();
                sendMessage(RegistrationHandler.success, null);
            } else {
                registrationStateStore.setRegistrationState(RegistrationState.CatalogOnly);
                sendMessage(RegistrationHandler.success, null);
            }
            WsLog.logVerbose(TAG, "Registration skipped.");
        }
    }

    @WorkerThread
    public final void checkDeviceStatus(String group) {
        getDeviceStatusChecker().checkStatus(group, new DeviceStatusChecker.StatusCallback() {
            @Override
            public void onSuccess() {
                if (registrationClient.isManagedByApp()) {
                    sendMessage(RegistrationHandler.accountOnNetworkNotification, greenbox.getAdapterInfo().getAccountOnNetwork());
                } else {
                    complete();
                }
            }

            @Override
            public void onError() {
                complete();
            }

            private void complete() {
                registrationTimeStore.updateRegistrationTime();
                sendMessage(RegistrationHandler.success, null);
            }
        });
    }

    @VisibleForTesting
    public DeviceStatusChecker getDeviceStatusChecker() {
        if (registrationClient == null)
            registrationClient = new DeviceStatusChecker(context);
        return registrationClient;
    }

    /**
     * Both branches log the same completion event with a Success flag, so the timer opened in
     * postRegistration is closed whatever the result.
     */
    public final void handleResponse(Response response) {
        if (response.isError()) {
            WsLog.logWarning(TAG, "register device ERROR. " + response);
            String error = errorParser.getErrorCode(response.getBody());
            UsageProps telemetry = UsageProps.create(
                    "Type", "Device Registration Completed",
                    "Success", String.valueOf(false),
                    "Exception", error
            );
            getUsageTracker().logEvent(Analytics.Type.Event, telemetry, "Device Registration Completed", "Login");
            handleRegistrationError(error, response);
        } else {
            WsLog.logVerbose(TAG, "register device success.");
            UsageProps telemetry = UsageProps.create(
                    "Type", "Device Registration Completed",
                    "Success", String.valueOf(true),
                    "Exception", ""
            );
            getUsageTracker().logEvent(Analytics.Type.Event, telemetry, "Device Registration Completed", "Login");
            // A body missing any expected field parses to null, which handleRegistrationResult
            // reports as an invalid registration response.
            RegistrationData registrationData = parseRegistrationData(response);
            handleRegistrationResult(registrationData,RegistrationState.Container);
        }
    }

    /**
     * Picks the action by substring of the error code: direct enrollment, child group selection,
     * or a plain error report.
     */
    public final void handleRegistrationError(String error, Response response) {
        if (error.contains("direct.enrollment.enabled")) {
            UsageProps telemetry = UsageProps.create(
                    "Direct Enrollment Required", getSessionId()
            );
            getUsageTracker().logEvent(Analytics.Type.Event, telemetry, "Direct Enrollment Required", "People");
            WsLog.logInfo(TAG, "Direct Enrollment is enabled.");
            // The enrollment target is saved before the error message goes out; if the body is
            // malformed this throws, and no message is sent.
            handleDirectEnrollment(response.getBody());
            clearSplashRunFlag();
            sendMessage(RegistrationHandler.error, error);
        } else if (error.contains("mdm.childgroups.redirect")
                || error.contains("mdm.invalid.groupid")) {
            // Sets the require-child-selection flag so that the next tryRegister skips the post
            // and completeWithoutRegistration asks for the selection.
            requireChildGroupSelection();
            UsageProps telemetry = UsageProps.create(
                    "Child OG Selection Required", getSessionId()
            );
            getUsageTracker().logEvent(Analytics.Type.Event, telemetry, "Child OG Selection Required", "People");
            WsLog.logVerbose(TAG, "Registration requires Child OG selection.");
            // Only the invalid-group-id case passes a hint; a child-groups redirect sends null.
            String hint = error.contains("mdm.invalid.groupid") ? "mdm.invalid.groupid" : null;
            sendMessage(RegistrationHandler.mdmServerConfiguration, hint);
        } else {
            // Only the generic container-registration failure is refined into a more specific code
            // from the response; other codes pass through as-is.
            sendMessage(RegistrationHandler.error, error.equalsIgnoreCase("device.container.registration.failed") ? errorParser.resolveErrorCode(response, error) : error);
        }
    }

    /**
     * Returns an empty string instead of null so telemetry always gets a value.
     */
    public final String getSessionId() {
        String sessionId = SessionIds.getSessionId();
        return !TextUtils.isEmpty(sessionId) ? sessionId : "";
    }

    /**
     * Expects an addnlErrorInfo object holding a target mode and an enrollment URL; only modes 1
     * and 3 are accepted, and any other value or bad JSON or URL throws UnrecoverableException.
     */
    public final void handleDirectEnrollment(String content) {
        try {
            JSONObject mdmEnrollError = new JSONObject(content).getJSONObject("addnlErrorInfo");

            int profileType = mdmEnrollError.getInt("androidEnrollmentTargetMode");
            if (profileType != 3 && profileType != 1) {
                throw new UnrecoverableException(
                        "Error. Unknown enrollment target mode received: " + profileType);
            }

            URL mdmEnrollUrl = new URL(mdmEnrollError.getString("mdmEnrollmentUrl"));
            String groupToken = extractGroupToken(mdmEnrollUrl.getQuery());
            String host = mdmEnrollUrl.getHost();
            String enrollUrlWithOutQuery = mdmEnrollUrl.toExternalForm().split("\\?")[0];
            getConfigurationManager().saveEnrollmentTarget(enrollUrlWithOutQuery, groupToken, profileType);
            saveHost(host);
            WsLog.logInfo(TAG, "Direct enrollment data saved.");
        } catch (JSONException e) {
            throw new UnrecoverableException(
                    "The mdm enrollment error json was not of the right format.", e);
        } catch (MalformedURLException e) {
            throw new UnrecoverableException(
                    "The mdm enrollment url was not of the right format.", e);
        }
    }

    /**
     * Requires a non-empty query containing "gid", otherwise throws; returns the text between the
     * first and second '=' signs, for example "gid=ABC" yields "ABC".
     */
    public final String extractGroupToken(String query) {
        if (TextUtils.isEmpty(query) || !query.contains("gid"))
            throw new UnrecoverableException("MDM enroll url does not contain token data");
        return query.split("=")[1];
    }

    public final void saveHost(String host) {
        SdkDataModelImpl sdkDataModel = new SdkDataModelImpl(context);
        sdkDataModel.setHostname(host);
    }

    public final void clearSplashRunFlag() {
        registrationStateStore.putBoolean("noidm_splash_run_key", false);
    }

    /**
     * Also marks the client as not authorized, so the user must pass authentication again after
     * choosing a group.
     */
    public final void requireChildGroupSelection() {
        deviceSettings.setRequireChildSelection(true);
        greenbox.getAuthState().setAuthorized(false);
    }

    public void applyDefaultPasscodePolicy() {
        PasscodePolicy2.applyDefaultPolicy(context);
    }

    /**
     * All four fields are required; a missing one is logged and null is returned instead of
     * throwing.
     */
    public final RegistrationData parseRegistrationData(Response response) {
        try {
            RegistrationData registrationData = new RegistrationData();
            JSONObject content = new JSONObject(response.getBody());
            registrationData.setDeviceHmac(content.getString("deviceHmac"));
            registrationData.setMdmGroupId(content.getString("mdmGroupId"));
            registrationData.setMdmAccessUrl(content.getString("mdmAccessUrl"));
            registrationData.setMdmAuthenticationGroup(content.getString("mdmAuthenticationGroup"));
            return registrationData;
        } catch (JSONException e) {
            WsLog.logWarning(TAG, "Error parsing registration response data", e);
            return null;
        }
    }

    /**
     * The state and SDK registration are stored before the device-services check. A malformed
     * services URL is logged, the check is skipped and success is reported.
     */
    public final void handleRegistrationResult(RegistrationData data, RegistrationState registrationState) {
        // Null or invalid data stores nothing and reports an invalid registration response as a
        // status.
        if (data == null || !data.isValid()) {
            sendMessage(RegistrationHandler.deviceStatus, "invalid.registration.response");
            return;
        }

        registrationStateStore.setRegistrationState(registrationState);
        GreenboxRegistrationHandler initializer = greenbox.getLanriLorSdkInitializer();
        initializer.handleRegistration(data);

        if (shouldSkipDeviceServicesCheck()) {
            registrationTimeStore.updateRegistrationTime();
            sendMessage(RegistrationHandler.success, null);
        } else {
            URL url;
            try {
                // Only the host part of the initializer's URL is passed to the status check; that
                // check's outcome then sends the final message.
                url = new URL(initializer.getHost());
                checkDeviceStatus(url.getHost());
            } catch (MalformedURLException e) {
                WsLog.logInfo(TAG, "Server did not provide device services host", e);
                registrationTimeStore.updateRegistrationTime();
                sendMessage(RegistrationHandler.success, null);
            }
        }
    }

    /**
     * Each method matches one RegistrationHandler message code and is called on the main thread.
     */
    public static interface RegistrationCallback {
        public void onSuccess();

        public void onStatus(String errorMessage);

        public void onRedirect(String resourceUrl);

        public void onError(String errorMessage);

        public void onChildGroupRequired(String hint);

        public void onNetworkRequest(String awAccountOnNetwork);
    }

    /**
     * Delivers registration outcomes on the main thread and clears the callback after delivery, so
     * each setCallback call receives at most one message.
     */
    @VisibleForTesting
    public static class RegistrationHandler extends Handler {

        /**
         * Message codes used as Message.what; each maps to one callback method in handleMessage.
         */
        private final static int success = 1;
        private final static int error = 2;
        private final static int deviceStatus = 3;
        private final static int redirect = 4;
        private final static int mdmServerConfiguration = 5;
        private final static int accountOnNetworkNotification = 6;

        public RegistrationCallback callback;

        public RegistrationHandler() {
            // Bound to the main looper, so callbacks run on the UI thread even though messages
            // come from worker threads.
            super(Looper.getMainLooper());
        }

        public final void setCallback(RegistrationCallback callback) {
            // Locks on the class object, the same lock handleMessage uses, because the worker
            // thread sets the callback while the main thread reads it.
            synchronized (RegistrationHandler.class) {
                this.callback = callback;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            RegistrationCallback currentCallback;
            synchronized (RegistrationHandler.class) {
                currentCallback = callback;
            }
            if (currentCallback == null)
                return;

            // Every sender passes a String or null as obj, so the cast holds.
            String errorMessage = (String) msg.obj;
            switch (msg.what) {
                case success:
                    currentCallback.onSuccess();
                    break;
                case mdmServerConfiguration:
                    currentCallback.onChildGroupRequired(errorMessage);
                    break;
                case error:
                    currentCallback.onError(errorMessage);
                    break;
                case deviceStatus:
                    currentCallback.onStatus(errorMessage);
                    break;
                case redirect:
                    currentCallback.onRedirect(errorMessage);
                    break;
                case accountOnNetworkNotification:
                    currentCallback.onNetworkRequest(errorMessage);
                    break;
            }
            // Clears only if no new callback was installed during dispatch, so a callback set from
            // inside the previous one is kept for the next message.
            synchronized (RegistrationHandler.class) {
                if (currentCallback == callback)
                    callback = null;
            }
        }
    }
}
