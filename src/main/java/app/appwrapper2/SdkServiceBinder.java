/*
 * Serves the SDK calls that client apps make into the agent over Binder. Each call answers with an
 * int status code, a JSON string built with Gson, a Bundle or a list. Most calls first resolve the
 * calling package through getCallerPackage, which has to run before Binder.clearCallingIdentity
 * because it reads the caller's UID and pid. They then read or change configuration, SSO session,
 * passcode, profile, enrollment or wipe state through ConfigurationManager, SSOUtility and related
 * stores. The static fields are set by the constructor and shared by every instance, so building a
 * new binder replaces them for all. Calls that wait on network work (user ID, SSO login, launcher
 * state) are synchronized and block on the shared responseLatch for up to 30 seconds while a pool
 * task or AsyncTask counts it down.
 */
package app.appwrapper2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.appwrapper.AppWrapperManager;
import com.lanrilor.agent.appwrapper.AuthenticationTokenParser;
import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;
import com.lanrilor.agent.compliance.OverallComplianceStatus;
import com.lanrilor.agent.enrollment.UserProfileMessage;
import com.lanrilor.agent.onboardingv2.EntryPoint;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.bizlib.model.CertificateDefinition;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.LanriLorEnum;
import com.lanrilor.deviceManager.common.enums.ServerMode;
import com.lanrilor.executor.priority.PriorityRunnableTask;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.sdk.AnchorAppEnrollmentState;
import com.lanrilor.sdk.ClientAppInfo;
import com.lanrilor.sdk.ProxyType;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.SharedUIDPackageDetails;
import com.lanrilor.sdk.profile.AnalyticsEventQueue;
import com.lanrilor.sdk.profile.IntegratedAuthenticationProfile;
import com.lanrilor.sdk.profile.LoggingProfile;
import com.lanrilor.sdk.profile.PasscodePolicy;
import com.lanrilor.sdk.profile.RestrictionPolicy;
import com.lanrilor.sdk.sso.SSOAuthenticationMessage;
import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility;

import agent.client.secure.ClientCrypto;
import analytics.AnalyticsModule;
import app.agent.command.CommandProcessor;
import app.appwrapper.AppWrapperUtility;
import app.appwrapper.db.AppProfileDao;
import app.auth.expiry.ExpiryMarker;
import app.clientinfo.bundle.ClientAppInfoHelper;
import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.db.RegisteredApplicationDb;
import app.db2.CertificateDbAdapter;
import app.diagnostics2.ProfileDiagnostics;
import app.dnd.DndStatusSender;
import app.dnd.DndUpdateSender;
import app.enrollment.callback.staging.StagingListener;
import app.enrollment.model2.StagingDataModel;
import app.event.AppUsageTracker;
import app.health.auth.AuthHealthChecker;
import app.log.ApplicationLogSender;
import app.migration.ServerMigrationProfileGroup;
import app.onboarding.OnboardingData;
import app.onboarding.OnboardingManager;
import app.profile.AgentProfileManager;
import app.profile.ProfileRepository;
import app.profile2.Profile;
import app.profile2.ProfileBroadcaster;
import app.profile2.ProfileGroup;
import app.appwrapper2.profile.AnchorAppStatus;
import app.request2.ClientAppRequestManager;
import app.settings2.TaskQueueManager;
import app.shareddevice.SharedDeviceUtils;
import app.sso.SSOUtility;
import app.util.AfwUtils;
import app.util.ArraysUtil;
import app.util.SamplerUtility;
import app.util2.StringUtils2;
import app.util.Utils;
import app.util2.AppAccessPolicy;
import app.util2.AppInfoUtility;
import app.util2.AppInfoUtils;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.wipe.log.WipeLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most methods identify the calling app from the current Binder transaction rather than from their
 * arguments, so they give the caller's answer only while running on the Binder thread that serves
 * that request.
 */
public class SdkServiceBinder implements AccessibleSdkService
{
    /**
     * Static and replaced on each constructor call; isCallerSharedUid and isPackageOfUid use it to
     * map a UID to its package names.
     */
    public static PackageManager packageManager = null;
    /**
     * Resolves the calling package for callers whose UID is not shared, and runs the signature
     * trust check for hasAPIPermission and revokeSsoSession.
     */
    public static AppAccessPolicy callerResolver = null;

    /**
     * SSO state holder, reached through getSessionManager by SsoAuthenticationTask and used
     * directly by the session, passcode, logging and certificate methods.
     */
    public static SSOUtility sessionManager;
    public static Context appContext = null;
    /**
     * Converts managed applications to ClientAppInfo and carries out takeApplicationAction2
     * requests.
     */
    public static ClientAppRequestManager appActionManager;
    /**
     * Written by fetchUserId only when the server returns a non-empty UserId. requestUserId
     * returns it after its wait, so it can still hold a value from an earlier fetch.
     */
    public String userId;
    /**
     * Rewritten by getOrRegisterToken: set to null at the start of each non-silent request, then
     * set from the registration task.
     */
    public String hmacToken = "";

    /**
     * Runs the UEM-only or combined health checks for checkAuthHealth and replies through the
     * given receiver.
     */
    public final AuthHealthChecker authHealthChecker;

    /**
     * Shows an update notification from isSSOEnabled when legacy SSO is on but the caller is
     * neither in a work profile nor this app.
     */
    public final UpdateNotifier ssoPackageHelper;

    /**
     * Shared by authenticateUser2, setLoginState and requestUserId. All three are synchronized on
     * this object, so only one of them sets and waits on the latch at a time. Each sets it back to
     * null after its wait, and the tasks check for null before counting down.
     */
    public CountDownLatch responseLatch = null;

    /**
     * HTTP-style result written by SsoAuthenticationTask.onPostExecute. authenticateUser2 sets it
     * to 401 before each attempt, so a wait that times out reads as a rejected login.
     */
    public int authResult = 0;

    /**
     * Agent client used for the session supplier (authentication mode and URLs), policy check-in,
     * staging settings, and the refresh and reset done before check-out.
     */
    public IClient client = null;

    /**
     * Stores the context, package manager, access policy, SSO utility and request manager in
     * static fields, so the most recently built binder's values serve every instance.
     * getCallerPackage and the signature checks depend on packageManager and callerResolver being
     * set here first.
     */
    public SdkServiceBinder(Context appContext2, IClient client) {
        appContext = appContext2;
        packageManager = appContext.getPackageManager();
        callerResolver = new AppAccessPolicy();
        sessionManager = SSOUtility.getInstanceForContext(appContext);
        this.ssoPackageHelper = new UpdateNotifier(appContext);
        this.client = client;
        appActionManager = ClientAppRequestManager.getInstance(appContext, client);
        this.authHealthChecker = new AuthHealthChecker();
    }

    /**
     * Lets the inner AsyncTask reach the static SSO utility.
     */
    public static SSOUtility getSessionManager() {
        return sessionManager;
    }

    /**
     * Returns the caller's integrated authentication profile as Gson JSON. Returns null when there
     * is no profile or the lookup throws. The lookup goes through SSOUtility.ensureInstance, not
     * the static sessionManager.
     */
    @Override
    public String getIntegratedAuthenticationProfile2() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        try {
            IntegratedAuthenticationProfile integratedAuthProfile = SSOUtility.ensureInstance().getIntegratedAuthenticationProfile(callerPackageName);
            if (integratedAuthProfile != null) {
                Gson mapper = new Gson();
                String jSonResponse = mapper.toJson(integratedAuthProfile);
                Logger2.info("getIntegratedAuthenticationProfile(). jSonResponse: " + jSonResponse);
                return jSonResponse;
            }
        } catch (Exception e) {
            Logger2.error("LanriLorSDKException Unexpected exception getIntegratedAuthenticationProfile().", e);
        }
        return null;
    }

    /**
     * Same pattern for the caller's logging profile: Gson JSON when one exists, null otherwise or
     * on any exception.
     */
    @Override
    public String getLoggingSettings2() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        try {
            LoggingProfile loggingprofile = sessionManager.getLoggingProfile(callerPackageName);
            if (loggingprofile != null) {
                Gson mapper = new Gson();
                String jSonResponse = mapper.toJson(loggingprofile);
                Logger2.info("getLoggingSettings(). jSonResponse: " + jSonResponse);
                return jSonResponse;
            }
        } catch (Exception e) {
            Logger2.error("LanriLorSDKException Unexpected exception getCustomSettings().", e);
        }
        return null;
    }

    /**
     * Hands a reboot command to the command processor with an empty argument. Failures are only
     * logged, so the caller gets no result either way.
     */
    @Override
    public void rebootDevice() throws RemoteException {
        try {
            CommandProcessor.create().handle(CommandType.REBOOT, "");
        } catch (Exception e) {
            Logger2.error("An unexpected exception occurred during LanrilorSdkBinderDelegate.rebootDevice()", e);
        }
    }

    /**
     * Writes an SDK-driven wipe log entry for the caller and issues a WIPE_ALL command. This goes
     * through the command processor, while requestEnterpriseReset and performWipe go through the
     * config store.
     */
    @Override
    public void requestFactoryReset() throws RemoteException {
        Context context = getAppContext();
        // The caller must be resolved before clearCallingIdentity, because after it Binder reports
        // this process's own UID and pid.
        String callerPackageName = getCallerPackage(context);
        Binder.clearCallingIdentity();
        try {
            new WipeLog(context).logMessage2("sdk_driven", callerPackageName);
            Logger2.verbose("LanrilorSdkBinderDelegate", "Request Factory Reset called. pkg:" + callerPackageName);
            CommandProcessor.create().handle(CommandType.WIPE_ALL, "");
        } catch (Exception e) {
            Logger2.error("LanrilorSdkBinderDelegate", "requestFactoryReset failed. SAX parsing error.", e);
        }
    }

    /**
     * Reports 1 only when the session manager's success result equals 1. Any other value, or an
     * exception, gives 0.
     */
    @Override
    public int createSsoSession() throws RemoteException {
        try {
            if (sessionManager.getSuccessResult() == 1) {
                return 1;
            }
            return 0;
        } catch (Exception e) {
            Logger2.error("LanriLorSDKException Unexpected exception createSSOSession() : ", e);
            return 0;
        }
    }

    @Override
    public int getSsoRemainingGracePeriod() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        try {
            // The remaining time is divided by 1000 with integer truncation, e.g. 90500 gives 90.
            // -2 signals an exception.
            return (int) (sessionManager.getRemainingSsoTime(sessionManager.resolvePackageName(callerPackageName)) / 1000);
        } catch (Exception e) {
            Logger2.error("LanriLorSDKException Unexpected exception getSSORemainingGracePeriod() : ", e);
            return -2;
        }
    }

    /**
     * Asks the server for the user profile, signing the message with the enrolled certificate, the
     * auth group and the device UID. A non-empty UserId is stored both in configuration and in
     * userId. On failure or an empty answer the field keeps its earlier value, and that value is
     * returned.
     */
    public final String fetchUserId() {
        ConfigurationManager config = ConfigurationManager.getInstance();
        UserProfileMessage upm = new UserProfileMessage();
        upm.setHMACHeader(new HMACHeader(config.getCertificate(), config.getAuthGroup(), LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()), null, null, upm.getContentType(), null, null, null, null, null));
        try {
            upm.send();
            Map userInfo = upm.getUserInfo();
            String userId2 = (String) userInfo.get("UserId");
            if (!TextUtils.isEmpty(userId2)) {
                config.setUserIdentifier(userId2);
                this.userId = userId2;
                Logger2.info("LanriLorSDK", "User ID received: " + userId2);
            }
        } catch (Exception e) {
            Logger2.error("LanriLorSDK", "User profile message sending failed", e);
        }
        return this.userId;
    }

    public final Context getAppContext() {
        return AfwApp.getAppContext();
    }

    /**
     * Registers a token for this agent's own package and device UID. forceNew is true, so
     * getOrRegisterHmac skips any stored token and registers again.
     */
    public String getDeviceToken() {
        return getOrRegisterHmac(AfwApp.getAppContext().getPackageName(), LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()), true);
    }

    /**
     * A device that is registered but not enrolled counts as enrolled for every method that checks
     * through here. performDirectTalviLin asks the configuration's enrolled flag alone.
     */
    public final boolean isDeviceEnrolled() {
        ConfigurationManager config = ConfigurationManager.getInstance();
        return config.isDeviceEnrolled() || config.isDeviceRegistered();
    }

    /**
     * Detects a caller on a shared UID. It is true when the UID maps to several packages, or when
     * the single package name differs from the name the system gives the UID. E.g. packages [a, b]
     * give true, and [a] with UID name a gives false.
     */
    public final boolean isCallerSharedUid() {
        int callerUid = Binder.getCallingUid();
        String[] packageNames = packageManager.getPackagesForUid(callerUid);
        if (packageNames != null) {
            String name = packageManager.getNameForUid(callerUid);
            if (packageNames.length > 1 || !packageNames[0].equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers a state listener. Only when addStateListener returns true does it block the
     * calling thread, for at most 5000 ms, before getApplicationState reads the status.
     */
    public final void waitForAppInitialization() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        if (AfwApp.getAppContext().getState().addStateListener(new ExpiryMarker() {

            @Override
            public void onStateChange(int status, long stateChangeReasons) {
            }
        })) {
            Logger2.info("LanrilorSdkBinderDelegate", "waitForInitApplicationState onStateChange await ");
            latch.await(5000, TimeUnit.MILLISECONDS);
            Logger2.info("LanrilorSdkBinderDelegate", "waitForInitApplicationState onStateChange await over");
        }
    }

    /**
     * Returns 1 as soon as onboarding is started, not when enrollment finishes, and also returns 1
     * when already enrolled. The caller is recorded as the requesting package in configuration
     * before onboarding starts.
     */
    @Override
    public int autoEnroll(String enrollUrl, String groupCode, String username, String password) throws RemoteException {
        if (isEnrolled() == 1) {
            Logger2.trace("LanrilorSdkBinderDelegate", "Device already enrolled.");
            return 1;
        }
        OnboardingManager onboardingManager = AfwApp.getAppContext().getAfwLibraryComponent().getOnboardingManager();
        String callerPackageName = getCallerPackage(getAppContext());
        ConfigurationManager.getInstance().setRequestingPackage(callerPackageName);
        onboardingManager.startOnboarding(new OnboardingData(enrollUrl, groupCode, username, password, 0, EntryPoint.SDKAutoEnrollment));
        return 1;
    }

    /**
     * Returns 0 when the device is not enrolled or when the BREAK_MDM_SETTINGS command reports
     * FAILURE, and 1 for any other command status.
     */
    @Override
    public int autoUnenroll() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        // Cleared after the caller is read, so the command runs with the agent's own identity.
        Binder.clearCallingIdentity();
        ConfigurationManager.getInstance();
        Logger2.verbose("LanrilorSdkBinderDelegate", "autoUnenroll called by pkg:" + callerPackageName);
        if (!isDeviceEnrolled()) {
            return 0;
        }
        if (CommandProcessor.create().handle(CommandType.BREAK_MDM_SETTINGS, "sdk_driven") == CommandStatusType.FAILURE) {
            Logger2.error("LanrilorSdkBinderDelegate", "Exception during issuing BREAK_MDM");
            return 0;
        }
        return 1;
    }

    /**
     * Sends the user's credentials to the server; the result code is handed back through
     * {@link #authResult} and {@link #responseLatch}.
     */
    public class SsoAuthenticationTask extends AsyncTask<String, Void, Integer> {
        public SsoAuthenticationTask() {
        }

        /**
         * Expects params in the order user name, password, location group, package name. A non-200
         * HTTP status is returned as is. Status OK with a non-empty HMAC key stores the key and
         * the auth time and returns 202. Any other parsed response returns 401, and an exception
         * returns 500.
         */
        @Override
        public Integer doInBackground(String... params) {
            String userName = params[0];
            byte[] password;
            if (params[1] == null) {
                password = null;
            } else {
                // The password is copied to bytes so the finally block can zero them on every
                // return path.
                password = params[1].getBytes();
            }
            String locationGroup = params[2];
            String packageName = params[3];
            try {
                SSOAuthenticationMessage message = SSOAuthenticationMessage.create(userName, password, locationGroup);
                message.send();
                int responseStatusCode = message.getResponseStatusCode();
                if (responseStatusCode != 200) {
                    Logger2.error("LanriLorSDKException Web service error HttpStatus = " + responseStatusCode);
                    return responseStatusCode;
                }
                AuthenticationTokenParser parser = message.getTokenParser();
                if (parser != null) {
                    String status = parser.getStatus();
                    if (status != null && status.equalsIgnoreCase("OK")) {
                        String hmacKey = parser.getHmacKey();
                        if (hmacKey != null && hmacKey.length() != 0) {
                            // The same key is set as the session's cached value and as the
                            // configuration auth token, and the caller's last authentication time
                            // is refreshed.
                            SdkServiceBinder.getSessionManager().setCachedPackageName(hmacKey);
                            SdkServiceBinder.getSessionManager().updateLastAuthTime(packageName);
                            ConfigurationManager.getInstance().setAuthToken(hmacKey);
                            return 202;
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.error("An unexpected exception occurred.", e);
                return 500;
            } finally {
                ArraysUtil.zeroize(password);
            }
            return 401;
        }

        /**
         * Runs on the main thread once doInBackground returns. This is the only place that
         * releases authenticateUser2's wait, which otherwise ends after 30000 ms.
         */
        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Unboxing needs a non-null result, which every return in doInBackground provides.
            SdkServiceBinder.this.authResult = result.intValue();
            if (SdkServiceBinder.this.responseLatch != null) {
                SdkServiceBinder.this.responseLatch.countDown();
            }
        }
    }

    /**
     * Clears the caller identity and asks the status reporter for an upgrade; no result is
     * returned to the caller.
     */
    @Override
    public void requestUpgrade() {
        Binder.clearCallingIdentity();
        AfwApp.getAppContext().getClient().getStatusReporter().requestUpgrade();
        Logger2.trace("Secure Launcher requested to upgrade");
    }

    /**
     * Returns -3 for a blank passcode. Returns 0 when the caller needs no passcode, has no row in
     * the app-wrapper table, fails validation or fails the hash update. Returns 1 once the new
     * hash is stored, and -2 on any exception.
     */
    @Override
    public int setPasscode2(String passcode) throws RemoteException {
        String callerPackage = getCallerPackage(getAppContext());
        Cursor cursor = null;
        if (StringUtils2.isBlank(passcode)) {
            return -3;
        }
        // Kept as bytes so the finally block can zero the copy on every exit from the try,
        // including the early returns.
        byte[] passcodeBytes = passcode.getBytes();
        try {
            if (!AppWrapperUtility.isPasscodeRequired(getAppContext(), callerPackage)) {
                return 0;
            }
            // Only the row's existence is used below; the selected passcode columns are not read
            // here.
            cursor = getAppContext().getContentResolver().query(AppWrapperContentProvider.appWrapperUri, new String[]{"packageId", "column_authentication_passcode_type", "column_authentication_passcode_length", "column_auth_pcode_min_clex"}, "packageId = ? ", new String[]{callerPackage}, null);
            if (!cursor.moveToFirst()) {
                return 0;
            }
            // Validation runs before the hash is written, so a passcode that fails validation
            // leaves the stored hash unchanged.
            if (SSOUtility.ensureInstance().validatePasscode(passcodeBytes, false, callerPackage) <= 0) {
                return 0;
            }
            if (ApplicationUtility.updatePasscodeHash(passcodeBytes, callerPackage) <= 0) {
                return 0;
            }
            // The session copy is keyed by the resolved package name, while updatePasscodeHash
            // uses the caller package as given.
            sessionManager.storePasscodeHash(sessionManager.resolvePackageName(callerPackage), passcodeBytes);
            return 1;
        } catch (Exception e) {
            Logger2.info("LanriLorSDKException Unexpected exception setPasscode().", e);
            return -2;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            ArraysUtil.zeroize(passcodeBytes);
        }
    }

    /**
     * Returns -3 for a null or empty payload. Otherwise the JSON is parsed into an event queue,
     * stamped with the caller's package, version name and label, and recorded, returning 1.
     */
    @Override
    public int sendAnalytics2(String payload) throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        String callerVersion = AppInfoUtils.getAppVersionName(getAppContext(), callerPackageName);
        String callerAppLabel = AppInfoUtils.getAppLabel(getAppContext(), callerPackageName);
        if (payload == null || payload.length() == 0) {
            Logger2.error("LanriLorSDKException Invalid argument(s) sendAnalytics() : payload");
            return -3;
        }
        AnalyticsEventQueue analyticsEventQueue = AnalyticsEventQueue.formEventQueuefromJson(payload);
        analyticsEventQueue.setBundleId(callerPackageName);
        analyticsEventQueue.setBundleVersion(callerVersion);
        analyticsEventQueue.setBundleName(callerAppLabel);
        AnalyticsModule.recordEvents(analyticsEventQueue);
        return 1;
    }

    /**
     * Requests a fresh status push before reading the stored value, then maps it: -1 gives -4, 0
     * gives 0, 1 gives 1, and any other value, e.g. 2, gives -2. The call returns -5 when the
     * device is not enrolled.
     */
    @Override
    public int getServerStatus() throws RemoteException {
        Binder.clearCallingIdentity();
        ConfigurationManager cm = ConfigurationManager.getInstance();
        if (!isDeviceEnrolled()) {
            Logger2.error("LanriLorSDKException Device not enrolled");
            return -5;
        }
        DndStatusSender.sendDndStatus();
        int status = cm.getDndSetStatus();
        if (status == -1) {
            Logger2.error("LanriLorSDKException Web service error");
            return -4;
        } else if (status != 0) {
            return status != 1 ? -2 : 1;
        } else {
            return 0;
        }
    }

    /**
     * The checks run in this order and the first true one wins: not enrolled, COPE device owner,
     * COPE profile owner, device owner, work profile owner, then legacy enrollment.
     */
    @Override
    public String getAnchorAppEnrollmentStatus() throws RemoteException {
        ConfigurationManager.getInstance();
        if (!isDeviceEnrolled()) {
            return AnchorAppEnrollmentState.UNENROLLED.toString();
        }
        if (AfwUtils.isCompDeviceOwner()) {
            return AnchorAppEnrollmentState.DEVICE_OWNER_COPE.toString();
        }
        if (AfwUtils.isCompProfileOwner()) {
            return AnchorAppEnrollmentState.PROFILE_OWNER_COPE.toString();
        }
        if (AfwUtils.isDeviceOwnerMode()) {
            return AnchorAppEnrollmentState.DEVICE_OWNER.toString();
        }
        return AfwUtils.isWorkProfileOwner() ? AnchorAppEnrollmentState.PROFILE_OWNER.toString() : AnchorAppEnrollmentState.LEGACY_ENROLLED.toString();
    }

    /**
     * An interrupted wait is logged, and the current status is still returned.
     */
    @Override
    public int getApplicationState() throws RemoteException {
        try {
            waitForAppInitialization();
        } catch (InterruptedException e) {
            Logger2.error("LanrilorSdkBinderDelegate", "getApplicationState by waitForInitApplicationState ", e);
        }
        return AfwApp.getAppContext().getState().getStatus();
    }

    @Override
    public float getConsoleVersion() throws RemoteException {
        return SamplerUtility.getDeviceServiceVersion();
    }

    /**
     * Reads through the static appContext, so the value depends on the constructor having run.
     */
    @Override
    public String getDeviceUid() throws RemoteException {
        return LanriLorDevice.getAwDeviceUid(appContext);
    }

    /**
     * When not enrolled, this returns an error text instead of a group code, so a caller cannot
     * use null to tell the cases apart. authenticateUser2 relies on its own enrollment check
     * instead.
     */
    @Override
    public String getGroupId() throws RemoteException {
        Binder.clearCallingIdentity();
        ConfigurationManager cm = ConfigurationManager.getInstance();
        if (isDeviceEnrolled()) {
            return cm.getBeaconCustomerGroupCode();
        }
        return "LanriLorSDKException Device not enrolled";
    }

    /**
     * The host comes from the pending token. The not-enrolled case returns the same error text as
     * the other string getters.
     */
    @Override
    public String getServerName() throws RemoteException {
        Binder.clearCallingIdentity();
        ConfigurationManager cm = ConfigurationManager.getInstance();
        if (isDeviceEnrolled()) {
            return cm.getPendingToken().getHost();
        }
        return "LanriLorSDKException Device not enrolled";
    }

    /**
     * Port of the pending token, or -5 when not enrolled.
     */
    @Override
    public int getServerPort() throws RemoteException {
        Binder.clearCallingIdentity();
        ConfigurationManager cm = ConfigurationManager.getInstance();
        if (!isDeviceEnrolled()) {
            return -5;
        }
        return cm.getPendingToken().getPort();
    }

    /**
     * Copies the caller's Bluetooth, camera, offline-mode and clipboard flags from the app-wrapper
     * mappings into a RestrictionPolicy and returns it as Gson JSON. Exceptions give null.
     */
    @Override
    public String getRestrictionPolicy2() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        try {
            AppWrapperManager.RestrictionMappings restrictionMapping = AppWrapperUtility.getRestrictionMappings(getAppContext(), callerPackageName);
            RestrictionPolicy restrictionPolicy = new RestrictionPolicy();
            restrictionPolicy.setAllowBluetooth(restrictionMapping.get(AppWrapperManager.RestrictionType.BLUETOOTH));
            restrictionPolicy.setAllowCamera(restrictionMapping.get(AppWrapperManager.RestrictionType.CAMERA));
            restrictionPolicy.setAllowOfflineMode(restrictionMapping.get(AppWrapperManager.RestrictionType.ALLOW_OFFLINE));
            restrictionPolicy.setPreventCopyAndCutActions(restrictionMapping.get(AppWrapperManager.RestrictionType.CLIPBOARD));
            if (restrictionMapping != null) {
                Gson mapper = new Gson();
                String jSonResponse = mapper.toJson(restrictionPolicy);
                System.out.println("jSonResponse:" + jSonResponse);
                return jSonResponse;
            }
        } catch (Exception e) {
            Logger2.info("LanriLorSDKException Unexpected exception getRestrictionPolicy().", e);
        }
        return null;
    }

    /**
     * True when the caller's signing key passes AppAccessPolicy's trust check against the package
     * manager.
     */
    @Override
    public boolean hasAPIPermission() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        return callerResolver.isSignatureTrusted(callerPackageName, ApplicationUtility.getPublicKey(callerPackageName), packageManager);
    }

    @Override
    public long getEnrollmentTimestamp() throws RemoteException {
        return ConfigurationManager.getInstance().getBeaconReceivedOn();
    }

    /**
     * Returns 1 without decrypting when the device is provisioned or not enrolled. Otherwise the
     * decrypted token is read as a millisecond time. It returns 1 when that time is now or later,
     * and 2 when it is earlier, when decryption gives null, or when parsing throws.
     */
    @Override
    public int isBroadcastTokenValid(String encryptedUDID) throws RemoteException {
        ConfigurationManager.getInstance();
        if (AfwUtils.isDeviceProvisioned() || !isDeviceEnrolled()) {
            return 1;
        }
        try {
            String decryptedToken = ClientCrypto.getClientInstance().decryptToken(encryptedUDID);
            if (decryptedToken == null) {
                return 2;
            }
            // Example: a token that decrypts to a time one hour ahead compares as later than now
            // and returns 1. Text that is not a number throws NumberFormatException and falls
            // through to 2.
            if (new Date(Long.parseLong(decryptedToken)).compareTo(new Date()) >= 0) {
                return 1;
            }
        } catch (Exception e) {
            Logger2.error("LanrilorSdkBinderDelegate", "isBroadcastTokenValid encountered exception : ", e);
        }
        return 2;
    }

    /**
     * 1 or 0 from the device's compromise check, -2 if the check throws.
     */
    @Override
    public int isCompromised() throws RemoteException {
        Binder.clearCallingIdentity();
        try {
            return AfwApp.getAppContext().getDevice().isCompromised() ? 1 : 0;
        } catch (Exception e) {
            Logger2.info("LanriLorSDKException Unexpected exception isCompromised().", e);
            return -2;
        }
    }

    @Override
    public int isEnrolled() throws RemoteException {
        if (isDeviceEnrolled()) {
            return 1;
        }
        return 0;
    }

    /**
     * Any OEM ID other than NotDefined counts as enterprise (1); NotDefined gives 0 and an
     * exception gives -2.
     */
    @Override
    public int isEnterprise() throws RemoteException {
        Binder.clearCallingIdentity();
        try {
            if (AfwApp.getAppContext().getClient().getOemId() == LanriLorEnum.OemId.NotDefined) {
                return 0;
            }
            return 1;
        } catch (Exception e) {
            Logger2.info("LanriLorSDKException Unexpected exception isEnterprise().", e);
            return -2;
        }
    }

    /**
     * Returns -5 when not enrolled. Before the app state is ready, it returns 1 only if the
     * app-wide SSO flag and the caller's SSO preference are both on. Once ready, legacy SSO must
     * be on for the caller, and the agent client must be a work profile or the caller must be this
     * app. Otherwise an update notification is shown and 0 returned; exceptions give 0.
     */
    @Override
    public int isSSOEnabled() throws RemoteException {
        int isSSOEnabled = 0;
        try {
            String callerPackageName = getCallerPackage(getAppContext());
            ConfigurationManager.getInstance();
            boolean isEnrolled = isDeviceEnrolled();
            if (isEnrolled) {
                AfwApp afwApp = AfwApp.getAppContext();
                if (!afwApp.getState().isReady()) {
                    if (afwApp.isSSOEnabled() && SSOUtility.isSsoPreferenceEnabled(callerPackageName)) {
                        isSSOEnabled = 1;
                    }
                    return isSSOEnabled;
                }
                boolean isLegacySsoEnabled = SSOUtility.ensureInstance().isSsoEnabled(callerPackageName);
                if (!isLegacySsoEnabled) {
                    return 0;
                }
                if (afwApp.getClient().isWorkProfile() || appContext.getPackageName().equals(callerPackageName)) {
                    return 1;
                }
                this.ssoPackageHelper.showUpdateNotification(callerPackageName);
                return 0;
            }
            return -5;
        } catch (Exception e) {
            Logger2.error("LanriLorSDKException Unexpected exception isSSOEnabled() : ", e);
            return 0;
        }
    }

    /**
     * Returns -5 when not enrolled and 0 before the app state is ready. Otherwise it records the
     * caller as foregrounded before asking whether authentication can be skipped for the resolved
     * package, so the usage record is written even when the answer is 0.
     */
    @Override
    public int isSSOSessionValid() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        ConfigurationManager.getInstance();
        if (!isDeviceEnrolled()) {
            return -5;
        } else if (!AfwApp.getAppContext().getState().isReady()) {
            return 0;
        } else {
            new AppUsageTracker().onAppForeground(getAppContext(), callerPackageName);
            try {
                boolean isValidSession = sessionManager.canSkipAuthentication(sessionManager.resolvePackageName(callerPackageName));
                Logger2.error("SSO Session state : " + isValidSession);
                if (isValidSession) {
                    return 1;
                }
                return 0;
            } catch (Exception e) {
                Logger2.error("LanriLorSDKException Unexpected exception isSSOSessionValid() : ", e);
                return 0;
            }
        }
    }

    /**
     * Takes the package from the argument rather than from Binder. It records that package as
     * foregrounded only when the package's signature passes the trust check.
     */
    @Override
    public void revokeSsoSession(String packageName) {
        if (callerResolver.isSignatureTrusted(packageName, ApplicationUtility.getPublicKey(packageName), packageManager)) {
            new AppUsageTracker().onAppForeground(getAppContext(), packageName);
        }
    }

    /**
     * Returns 1 when isVIDMAuthenticationEnabled holds and the version check passes, 0 when UEM
     * authentication is enabled, and 2 otherwise. checkAuthHealth branches on these values.
     */
    @Override
    public int getAuthenticationMode2() throws RemoteException {
        ServerMode serverMode = this.client.getSessionSupplier().getSession().getMode();
        // A mode with both flags on reports 1 when the version check passes, and falls through to
        // 0 when it does not.
        if (serverMode.isVIDMAuthenticationEnabled() && Utils.isVersion19Point3OrLater()) {
            Logger2.info("LanrilorSdkBinderDelegate", "getAuthenticationMode() : VIDM_MODE");
            return 1;
        } else if (serverMode.isUEMAuthenticationEnabled()) {
            Logger2.info("LanrilorSdkBinderDelegate", "getAuthenticationMode() : AW_MODE");
            return 0;
        } else {
            Logger2.info("LanrilorSdkBinderDelegate", "getAuthenticationMode() : UNKNOWN");
            return 2;
        }
    }

    /**
     * Looks up the stored anchor-app certificate for the host and wraps it in the SDK's
     * CertificateDefinition type.
     */
    @Override
    public CertificateDefinition getCertificateDefinition(String hostname) throws RemoteException {
        Binder.clearCallingIdentity();
        CertificateDefinitionAnchorApp certificate = new CertificateDbAdapter(AfwApp.getAppContext()).getCertByHostname(hostname);
        return new CertificateDefinition(certificate);
    }

    /**
     * Timeout period configured for the resolved caller package, or -2 on an exception.
     */
    @Override
    public int getSsoGracePeriod() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        try {
            return sessionManager.getTimeoutPeriod(sessionManager.resolvePackageName(callerPackageName));
        } catch (Exception e) {
            Logger2.error("LanriLorSDKException Unexpected exception getSSOGracePeriod() : ", e);
            return -2;
        }
    }

    /**
     * Returns the configured current user name when enrolled, otherwise the not-enrolled error
     * text.
     */
    @Override
    public String getCurrentUser(String packageName) throws RemoteException {
        getCallerPackage(getAppContext());
        ConfigurationManager cm = ConfigurationManager.getInstance();
        if (isDeviceEnrolled()) {
            Logger2.info("LanrilorSdkBinderDelegate", "Returning current user", cm.getCurrentUserName());
            return cm.getCurrentUserName();
        }
        return "LanriLorSDKException Device not enrolled";
    }

    /**
     * Clears the client cache, then runs the policy check-in for the caller and returns its result
     * code unchanged. handleDeviceOperation treats 0 and 6 as success.
     */
    @Override
    public int checkInDevice() throws RemoteException {
        Logger2.info("LanrilorSdkBinderDelegate", "Device check-in triggered");
        String callerPackageName = getCallerPackage(getAppContext());
        Binder.clearCallingIdentity();
        AfwApp.getAppContext().getClient().clearCache();
        return this.client.getPolicy().checkIn(callerPackageName);
    }

    /**
     * Hashes the given passcode and compares it with the caller's stored hash. It returns 1 on a
     * match, 0 on a mismatch or when no hash is stored, -3 for blank input, and -2 on an
     * exception.
     */
    @Override
    public int validatePasscode2(String passcode) throws RemoteException {
        String callerPackage = getCallerPackage(getAppContext());
        if (StringUtils2.isBlank(passcode)) {
            return -3;
        }
        try {
            String originalHash = ApplicationUtility.getPasscode(callerPackage);
            if (originalHash != null) {
                return ApplicationUtility.hashPasscode(passcode.getBytes()).equals(originalHash) ? 1 : 0;
            }
            return 0;
        } catch (Exception e) {
            Logger2.info("LanriLorSDKException Unexpected exception validatePasscode().", e);
            return -2;
        }
    }

    /**
     * Returns false at once if the configuration's enrolled flag is set; registration alone does
     * not stop it. Otherwise it saves the caller and the two result intents, then starts this
     * app's direct enrollment activity with the URL and token. True means the activity was
     * started.
     */
    @Override
    public boolean performDirectTalviLin(String deUrl, String deToken, Intent successUri, Intent errorUri) throws RemoteException {
        Logger2.info("LanrilorSdkBinderDelegate", "Direct Enrollment - Received deToken, deUrl:" + deUrl);
        ConfigurationManager cm = ConfigurationManager.getInstance();
        if (cm.isDeviceEnrolled()) {
            return false;
        }
        String callerPackageName = getCallerPackage(AfwApp.getAppContext());
        ConfigurationManager cm2 = ConfigurationManager.getInstance();
        cm2.setRequestingPackage(callerPackageName);
        // successUri and errorUri must be non-null, since toUri is called on both. toUri(0) stores
        // each intent as a string that Intent.parseUri can turn back into an intent.
        cm2.setDirectEnrollmentSuccessUri(successUri.toUri(0));
        cm2.setDirectEnrollmentErrorUri(errorUri.toUri(0));
        Intent intent = new Intent();
        intent.setAction("com.lanrilor.directAgentEnroll");
        intent.setPackage(AfwApp.getAppContext().getPackageName());
        intent.putExtra("com.lanrilor.directenrollment.url", deUrl);
        intent.putExtra("com.lanrilor.directenrollment.token", deToken);
        // NEW_TASK is required because the activity is started from an application context, not
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean hasEnabledInit = true;
        try {
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e("LanriLorSDK", "Direct Enrollment Request declined. " + ex.getMessage());
            hasEnabledInit = false;
        }
        return hasEnabledInit;
    }

    /**
     * Wipes through the config store without waiting on the wipe result, while performWipe waits
     * with get().
     */
    @Override
    public void requestEnterpriseReset() throws RemoteException {
        Context context = getAppContext();
        String packageName = getCallerPackage(context);
        Binder.clearCallingIdentity();
        try {
            new WipeLog(context).logMessage2("sdk_driven", packageName);
            Logger2.verbose("LanrilorSdkBinderDelegate", "Request Enterprise Reset called. pkg:" + packageName);
            AfwApp.getAppContext().getClient().getConfigStore().wipe("sdk_driven");
        } catch (Exception e) {
            Logger2.error("LanrilorSdkBinderDelegate", "requestEnterpriseReset failed.", e);
        }
    }

    /**
     * Returns the shared-device status string with the agent's own identity.
     */
    @Override
    public String getDeviceInfo() throws RemoteException {
        Binder.clearCallingIdentity();
        return SharedDeviceUtils.getSharedDeviceStatus();
    }

    /**
     * Links the caller's package to the given profile UUID in the broadcaster and returns true.
     */
    @Override
    public boolean registerProfileListener(String profileUuid) throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        ProfileBroadcaster.getInstance(getAppContext()).mapPackageToProfile(callerPackageName, profileUuid);
        return true;
    }

    /**
     * Registers the caller's package for SDK profile update broadcasts and returns true.
     */
    @Override
    public boolean registerSDKProfileUpdateListener() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        ProfileBroadcaster.getInstance(getAppContext()).registerSdkPackage(callerPackageName);
        return true;
    }

    /**
     * Forwards reason -1 to performWipe, so the wipe log entry reads sdk_driven -1.
     */
    @Override
    @Deprecated
    public void requestEnterpriseWipe() throws RemoteException {
        Logger2.verbose("LanrilorSdkBinderDelegate", "Enterprise Wipe requested by sdk");
        performWipe(-1);
    }

    /**
     * Returns the stored user identifier when there is one, with no network call. Otherwise
     * fetchUserId runs on the thread pool and this thread waits up to 30000 ms. The result is
     * whatever userId holds afterwards, which can be null if the first fetch times out.
     */
    @Override
    public synchronized String requestUserId(String appName) throws RemoteException {
        getCallerPackage(getAppContext());
        ConfigurationManager.getInstance();
        if (!isDeviceEnrolled()) {
            return "LanriLorSDKException Device not enrolled";
        }
        String existUserId = ConfigurationManager.getInstance().getUserIdentifier();
        if (existUserId != null) {
            return existUserId;
        }
        // The latch is created before the task is queued, so a task that finishes within the wait
        // finds it and counts it down.
        this.responseLatch = new CountDownLatch(1);
        AfwApp.getThreadPoolExecutor().execute(new PriorityRunnableTask(PriorityRunnableTask.EnumPriorityRunnable.BACKGROUND_WORKER) {

            @Override
            public void run() {
                SdkServiceBinder.this.fetchUserId();
                if (SdkServiceBinder.this.responseLatch != null) {
                    SdkServiceBinder.this.responseLatch.countDown();
                }
            }
        });
        try {
            this.responseLatch.await(30000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        // Cleared after the wait; a task that finishes later checks for null before counting down.
        this.responseLatch = null;
        return this.userId;
    }

    /**
     * Records the calling pid for a package sharing its UID with others, so later calls from
     * that process can be mapped back to the package.
     */
    @Override
    public void saveSharedUIDPackageName(String packageName) {
        // Only callers on a shared UID are recorded, and only for a package that belongs to the
        // calling UID; any other package name logs an error and returns.
        if (isCallerSharedUid()) {
            String foundSharedUidString = null;
            if (!isPackageOfUid(Binder.getCallingUid(), packageName)) {
                Logger2.error("Package Name does not match calling UID");
                return;
            }
            int processID = Binder.getCallingPid();
            ConfigurationManager cm = ConfigurationManager.getInstance();
            String sharedUidPackages = cm.getSharedUidPackagesJson();
            List<SharedUIDPackageDetails> sharedUidData = null;
            // The stored JSON list holds one package/pid entry per package: an existing entry gets
            // its pid replaced, and a new package is appended. E.g. stored [a:100] and a call for
            // b from pid 200 gives [a:100, b:200]. A later call for a from pid 300 then gives
            // [a:300, b:200].
            if (sharedUidPackages != null) {
                Type sharedUidPackageList = new TypeToken<List<SharedUIDPackageDetails>>() {
                }.getType();
                List<SharedUIDPackageDetails> sharedUIDPackageDetailsList = (List) new Gson().fromJson(sharedUidPackages, sharedUidPackageList);
                boolean pkgFound = false;
                for (int counter = 0; counter < sharedUIDPackageDetailsList.size(); counter++) {
                    SharedUIDPackageDetails sharedUIDPackageDetails = sharedUIDPackageDetailsList.get(counter);
                    if (sharedUIDPackageDetails.getPackageName().equals(packageName)) {
                        sharedUIDPackageDetails.setPid(processID);
                        pkgFound = true;
                        break;
                    }
                }
                if (!pkgFound) {
                    sharedUIDPackageDetailsList.add(new SharedUIDPackageDetails(packageName, processID));
                }
                foundSharedUidString = new Gson().toJson(sharedUIDPackageDetailsList);
            } else {
                // With nothing stored yet, a one-entry list is started. sharedUidData is non-null
                // only on this branch, so only this branch is serialized by the check that
                // follows.
                sharedUidData = new ArrayList<>();
                sharedUidData.add(new SharedUIDPackageDetails(packageName, processID));
            }
            if (sharedUidData != null) {
                foundSharedUidString = new Gson().toJson(sharedUidData);
            }
            cm.setSharedUidPackagesJson(foundSharedUidString);
        }
    }

    /**
     * Reads the caller's profile_id from the app-wrapper table and returns that profile's JSON, or
     * null when the column is empty.
     */
    @Override
    public String getProfileId() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        String profile = AppWrapperUtility.queryStringColumn(AppWrapperContentProvider.appWrapperUri, "profile_id", "packageId", callerPackageName);
        if (TextUtils.isEmpty(profile)) {
            return null;
        }
        return ProfileDbAdapter.getInstance().getProfileByUniqueId(profile).toJsonString();
    }

    /**
     * Turns the JSON from getApplicationConfig into a Bundle of string pairs. E.g.
     * {"configuration":[{"name":"a","value":"1"}]} gives a Bundle with a=1. Empty input or an
     * empty array gives Bundle.EMPTY, and a parse error reaches the caller as a RemoteException.
     */
    @Override
    public Bundle getAppConfiguration() throws RemoteException {
        Bundle result = Bundle.EMPTY;
        String jsonString = getApplicationConfig();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject resultlist = new JSONObject(jsonString);
                JSONArray jarray = resultlist.getJSONArray("configuration");
                if (jarray.length() > 0) {
                    result = new Bundle(jarray.length());
                    for (int i = 0; i < jarray.length(); i++) {
                        // A repeated name keeps the value of its last entry, since putString
                        // overwrites.
                        result.putString(jarray.getJSONObject(i).getString("name"), jarray.getJSONObject(i).getString("value"));
                    }
                }
            } catch (JSONException e) {
                throw new RemoteException("could not parse json configuration");
            }
        }
        return result;
    }

    /**
     * Returns the session manager's certificate string for the caller's package.
     */
    @Override
    public String getAuthToken() throws RemoteException {
        return sessionManager.getSslCertificateForPackage(getCallerPackage(getAppContext()));
    }

    /**
     * Collects the name of every stored profile; with none stored the list is empty, not null.
     */
    @Override
    public List<String> getProfileList() throws RemoteException {
        Binder.clearCallingIdentity();
        List<String> profileList = new ArrayList<>();
        for (Profile profile : ProfileDbAdapter.getInstance().getAllProfiles()) {
            profileList.add(profile.getName());
        }
        return profileList;
    }

    /**
     * The caller's stored profile string, or null on an exception.
     */
    @Override
    public String getApplicationProfile2() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        try {
            return AppProfileDao.getProfileString(callerPackageName);
        } catch (Exception e) {
            Logger2.error("LanriLorSDKException Unexpected exception getApplicationProfile().", e);
            return null;
        }
    }

    /**
     * Builds the default anchor app status and returns it as Gson JSON. Returns null if the status
     * is null or building it throws.
     */
    @Override
    public String getAnchorAppStatus2() throws RemoteException {
        Binder.clearCallingIdentity();
        try {
            AnchorAppStatus intCallback = BroadcastSender.buildDefaultConfig();
            if (intCallback != null) {
                String jSonResponse = new Gson().toJson(intCallback);
                Logger2.info("getAnchorAppStatus(). jSonResponse: " + jSonResponse);
                return jSonResponse;
            }
        } catch (Exception e) {
            Logger2.error("LanriLorSDKException Unexpected exception getAnchorAppStatus().", e);
        }
        return null;
    }

    /**
     * Finds the caller in the scheduler's repository and returns that entry's download location,
     * which getAppConfiguration parses as the configuration JSON. Returns null when the app is
     * unknown, the field is empty or the lookup throws.
     */
    @Override
    public String getApplicationConfig() {
        String callerPackageName = getCallerPackage(getAppContext());
        try {
            ApplicationInformation application = AfwApp.getAppContext().getClient().getScheduler().getRepository().findByPackageName(callerPackageName);
            if (application != null && !TextUtils.isEmpty(application.getDownloadLocation())) {
                return application.getDownloadLocation();
            }
            return null;
        } catch (Exception e) {
            Logger2.error("LanrilorSdkBinderDelegate", "Error in responding to ApplicationConfigSetting request", e);
            return null;
        }
    }

    /**
     * Maps the ordinal of the overall compliance value: ordinal 1 gives 1, ordinal 2 gives 0, and
     * any other ordinal or an exception gives -2.
     */
    @Override
    public int getComplianceStatus() throws RemoteException {
        Binder.clearCallingIdentity();
        try {
            int status = OverallComplianceStatus.getComplianceValue(ConfigurationManager.getInstance().getOverallComplianceCode()).ordinal();
            if (status == 1) {
                return 1;
            }
            if (status != 2) {
                return -2;
            }
            return 0;
        } catch (Exception e) {
            Logger2.info("LanriLorSDKException Unexpected exception isCompliant().", e);
            return -2;
        }
    }

    /**
     * Returns the caller's passcode policy as Gson JSON, or null when there is none or an
     * exception is thrown.
     */
    @Override
    public String getPasscodePolicy2() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        try {
            PasscodePolicy result = ApplicationUtility.getPasscodePolicy(callerPackageName);
            if (result != null) {
                Gson mapper = new Gson();
                String jSonResponse = mapper.toJson(result);
                System.out.println("jSonResponse:" + jSonResponse);
                return jSonResponse;
            }
            System.out.println("Result:" + result);
        } catch (Exception e) {
            Logger2.info("LanriLorSDKException Unexpected exception getPasscodePolicy().", e);
        }
        return null;
    }

    /**
     * Rejects a null or empty UUID with a RemoteException. A NullPointerException from the
     * scheduler lookup is logged and yields null instead of a list.
     */
    @Override
    public List<String> getAppsByUuid(String uuid) throws RemoteException {
        Binder.clearCallingIdentity();
        if (uuid == null || uuid.length() == 0) {
            throw new RemoteException("UUID passed is not a valid string.");
        }
        List<String> appsList = null;
        try {
            appsList = AfwApp.getAppContext().getClient().getScheduler().getPackageNames(uuid);
        } catch (NullPointerException e) {
            Logger2.error("Got an exception while querying the db.");
            Logger2.debug("Got an exception while querying the db.", e);
        }
        return appsList;
    }

    /**
     * Returns the profile group for the UUID as JSON, with the profile name added by
     * getProfileJsonWithName.
     */
    @Override
    public String getProfileForUuid(String appUuid) {
        Binder.clearCallingIdentity();
        return getProfileJsonWithName(ProfileDbAdapter.getInstance().getProfile(appUuid));
    }

    @Override
    public String getDeviceMode() throws RemoteException {
        return Utils.getDeviceSerialNumber();
    }

    /**
     * Filters the groups returned for the given type. Groups of the tunnel type are kept only with
     * status 1, server-migration groups only with status -1, and all others always. Since
     * setMigrationPending stores 1 for pending and -1 otherwise, a migration group appears here
     * only after it is marked not pending.
     */
    @Override
    public List<String> getProfileGroups(String packageName) throws RemoteException {
        Binder.clearCallingIdentity();
        List<String> profileGroups = new ArrayList<>();
        for (ProfileGroup decalpGroup : ProfileDbAdapter.getInstance().getProfilesByType(packageName)) {
            Logger2.info("LanrilorSdkBinderDelegate", "profilegroup " + decalpGroup.getName());
            if ("com.lanrilor.android.galrezo.tunnel".equalsIgnoreCase(decalpGroup.getType())) {
                if (decalpGroup.getStatus() == 1) {
                    profileGroups.add(getProfileJsonWithName(decalpGroup));
                }
            } else if (ServerMigrationProfileGroup.Companion.getMigrationPackage().equalsIgnoreCase(decalpGroup.getType())) {
                if (decalpGroup.getStatus() == -1) {
                    profileGroups.add(getProfileJsonWithName(decalpGroup));
                }
            } else {
                profileGroups.add(getProfileJsonWithName(decalpGroup));
            }
        }
        return profileGroups;
    }

    /**
     * Authentication type configured for the caller, or -2 on an exception.
     */
    @Override
    public int getAuthenticationType2() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        try {
            return ApplicationUtility.getAuthenticationType(callerPackageName);
        } catch (Exception e) {
            Logger2.info("LanriLorSDKException Unexpected exception getAuthenticationType().", e);
            return -2;
        }
    }

    /**
     * Returns true when a passcode prompt is needed, which is when isEnabledFor(1) is false and
     * the grace flag is not set. If either one is true the result is false.
     */
    @Override
    public boolean isPasswordCompliant() throws RemoteException {
        boolean isPasscodePresent = AfwApp.getAppContext().getClient().getClock().isEnabledFor(1);
        boolean isGracePeriod = ConfigurationManager.getInstance().getBooleanPref("PASSCODE_GRACE_ENABLED_FLAG", false);
        boolean isPasscodePromptRequired = true;
        if (isPasscodePresent || isGracePeriod) {
            isPasscodePromptRequired = false;
        }
        Logger2.verbose("LanrilorSdkBinderDelegate", "isPasswordCompliant= " + isPasscodePresent + " passwordGraceFlag= " + isGracePeriod + " isPasscodePromptRequired= " + isPasscodePromptRequired);
        return isPasscodePromptRequired;
    }

    /**
     * Returns the stored password bytes as a string when enrolled and non-empty. Returns null when
     * nothing is stored, and the not-enrolled error text otherwise.
     */
    @Override
    public String getStoredSecret(String alias) throws RemoteException {
        getCallerPackage(getAppContext());
        ConfigurationManager cm = ConfigurationManager.getInstance();
        if (!isDeviceEnrolled()) {
            return "LanriLorSDKException Device not enrolled";
        }
        byte[] storedSecretbyte = cm.getEncryptedPassword();
        if (!ArrayUtils2.isEmpty(storedSecretbyte)) {
            return new String(storedSecretbyte);
        }
        return null;
    }

    /**
     * Resets by writing the hash of an empty byte array for the caller. It returns 1 when the
     * update reports a change, 0 when it does not, and -2 on an exception.
     */
    @Override
    public int resetPasscode2() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        try {
            if (ApplicationUtility.updatePasscodeHash("".getBytes(), callerPackageName) > 0) {
                return 1;
            }
            return 0;
        } catch (Exception e) {
            Logger2.info("LanriLorSDKException Unexpected exception resetPasscode().", e);
            return -2;
        }
    }

    /**
     * Checks the arguments (-3), the location group (-2) and enrollment (-5), then runs
     * SsoAuthenticationTask and waits up to 30000 ms. 202 gives 1, and 401 gives 0, including a
     * timeout since authResult starts at 401. Any other status, such as 500 or 403, gives -4.
     */
    @Override
    public synchronized int authenticateUser2(String userName, String password) throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        if (userName == null || userName.length() == 0) {
            Logger2.error("SDK service: authenticateUser() - userName argument is invalid.");
            return -3;
        } else if (password == null || password.length() == 0) {
            Logger2.error("SDK service: authenticateUser() - userPassword argument is invalid.");
            return -3;
        } else {
            // getGroupId returns an error text, not null, when the device is not enrolled, so this
            // check passes in that case and the enrollment test below returns -5.
            String locationGroup = getGroupId();
            if (locationGroup == null || locationGroup.length() == 0) {
                Logger2.error("SDK service: authenticateUser - locationGroup argument is invalid.");
                return -2;
            }
            ConfigurationManager.getInstance();
            if (!isDeviceEnrolled()) {
                Logger2.error("LanriLorSDKException Device not enrolled");
                return -5;
            }
            boolean result = false;
            try {
                this.authResult = 401;
                this.responseLatch = new CountDownLatch(1);
                // The argument order must match what doInBackground reads: user name, password,
                // location group, caller package.
                new SsoAuthenticationTask().execute(userName, password, locationGroup, callerPackageName);
                this.responseLatch.await(30000, TimeUnit.MILLISECONDS);
                this.responseLatch = null;
            } catch (Exception e) {
                Logger2.error("LanriLorSDKException Unexpected exception authenticateUser():", e);
            }
            int i = this.authResult;
            if (i == 401 || i == 202) {
                if (this.authResult == 202) {
                    result = true;
                }
                return result ? 1 : 0;
            }
            return -4;
        }
    }

    /**
     * Contacts the server only when the stored DND set status differs from the requested value (1
     * for logged in, 0 otherwise). After a wait of up to 30000 ms it reads the status again and
     * returns 1 if it now matches, 0 if not. E.g. a request for true with 0 stored sends 1, and
     * returns 1 only if the stored value has become 1.
     */
    @Override
    public synchronized int setLoginState(boolean isJVMLoggedIn) throws RemoteException {
        Binder.clearCallingIdentity();
        ConfigurationManager cm = ConfigurationManager.getInstance();
        if (!isDeviceEnrolled()) {
            Logger2.error("LanriLorSDKException Device not enrolled");
            return -5;
        }
        if (cm.getDndSetStatus() != (isJVMLoggedIn ? 1 : 0)) {
            try {
                this.responseLatch = new CountDownLatch(1);
                new LauncherStateTask().execute(Integer.valueOf(isJVMLoggedIn ? 1 : 0));
                this.responseLatch.await(30000, TimeUnit.MILLISECONDS);
                this.responseLatch = null;
            } catch (Exception e) {
                Logger2.error("LanriLorSDKException Unexpected exception authenticateUser():", e);
            }
        }
        if ((isJVMLoggedIn ? 1 : 0) == cm.getDndSetStatus()) {
            return 1;
        }
        return 0;
    }

    /**
     * Scans all scheduled applications for the first package name equal to the argument, ignoring
     * case. A match is converted to ClientAppInfo and returned as a Bundle; an unmanaged package
     * gives null.
     */
    @Override
    public Bundle getClientAppInfo2(@NonNull String packageName) {
        Binder.clearCallingIdentity();
        Logger2.info("LanrilorSdkBinderDelegate", "getClientAppInfo() : " + packageName);
        ClientAppInfo clientAppInfo = null;
        ApplicationInformation applicationInformation = null;
        Iterator<ApplicationInformation> it = AfwApp.getAppContext().getClient().getScheduler().getAllApplications().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ApplicationInformation applicationInformation2 = it.next();
            if (applicationInformation2.getPackageName().equalsIgnoreCase(packageName)) {
                applicationInformation = applicationInformation2;
                break;
            }
        }
        if (applicationInformation != null) {
            clientAppInfo = appActionManager.toClientAppInfo(applicationInformation);
            Logger2.info("LanrilorSdkBinderDelegate", "getClientAppInfo() ClientAppInfo : " + clientAppInfo.toString());
            return ClientAppInfoHelper.toBundle(clientAppInfo);
        }
        Logger2.verbose("LanrilorSdkBinderDelegate", "getClientAppInfo() : Not a Managed App : " + packageName);
        return null;
    }

    @Override
    public String getTokenFor(String username, boolean isSharedDevice) throws RemoteException {
        Binder.clearCallingIdentity();
        return SharedDeviceUtils.acceptCheckoutEula(username, isSharedDevice);
    }

    /**
     * Throws for a null package, or when the caller fails the signature check in
     * PackageSignatureCheckUtility. For allowed callers it returns the trust result for
     * packageName, and true when that package is not installed.
     */
    @Override
    public boolean isApplicationSignatureValid(String packageName) throws RemoteException {
        if (packageName != null) {
            String callerPackageName = getCallerPackage(getAppContext());
            if (PackageSignatureCheckUtility.isLanriLorApp(callerPackageName, AfwApp.getAppContext().getPackageManager())) {
                try {
                    return AppInfoUtility.isTrustedApp(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger2.info("LanrilorSdkBinderDelegate", "isApplicationSignatureOrSourceValid() - package not found exception for " + packageName);
                    return true;
                }
            } else {
                throw new RemoteException(SDKStatusCode.SDK_RES_UNAUTHORIZED_ACCESS.getStatusMessage());
            }
        } else {
            throw new RemoteException("packageName cannot be null");
        }
    }

    /**
     * 1 when the session manager allows Wi-Fi for the caller, otherwise 0.
     */
    @Override
    public int getSsoStatus() throws RemoteException {
        return sessionManager.isWifiAllowed(getCallerPackage(getAppContext())) ? 1 : 0;
    }

    /**
     * The request Bundle becomes a ClientAppInfo with the caller's ResultReceiver attached, so the
     * request manager can send results through it. The returned boolean is the manager's direct
     * answer.
     */
    @Override
    public boolean takeApplicationAction2(Bundle request, ResultReceiver resultReceiver) throws RemoteException {
        Binder.clearCallingIdentity();
        Logger2.info("LanrilorSdkBinderDelegate", "takeApplicationAction() : bundle = " + request.toString());
        ClientAppInfo appInfo = ClientAppInfoHelper.fromBundle(request);
        appInfo.setResultReceiver(resultReceiver);
        return appActionManager.handleRequest(appInfo);
    }

    /**
     * Returns the caller's custom settings JSON as stored, or null when there is none or the
     * lookup throws.
     */
    @Override
    public String getCustomSettings2() throws RemoteException {
        String callerPackageName = getCallerPackage(getAppContext());
        try {
            String jsonResponse = sessionManager.getCustomSettings(callerPackageName);
            if (jsonResponse != null) {
                Logger2.info("Retrieving custom settings PG for package: " + callerPackageName);
                return jsonResponse;
            }
        } catch (Exception e) {
            Logger2.error("LanriLorSDKException Unexpected exception getCustomSettings().", e);
        }
        return null;
    }

    /**
     * Resolves the caller before clearing identity, then logs the wipe with the reason appended,
     * e.g. reason 3 gives sdk_driven 3. It waits on the config store's wipe result with get(). Any
     * exception, including a failed wipe result surfacing from get(), is only logged.
     */
    public final void performWipe(int wipeReason) {
        Context context = getAppContext();
        String packageName = getCallerPackage(context);
        Binder.clearCallingIdentity();
        try {
            new WipeLog(context).logMessage2("sdk_driven " + wipeReason, packageName);
            Logger2.verbose("LanrilorSdkBinderDelegate", "Wipe requested by SDK App. Pkg name:" + packageName + "reason code " + wipeReason);
            AfwApp.getAppContext().getClient().getConfigStore().wipe("sdk_driven " + wipeReason).get();
        } catch (Exception e) {
            Logger2.error("LanrilorSdkBinderDelegate", "requestEnterpriseWipe failed. SAX parsing error.", e);
        }
    }

    /**
     * Stores 1 for pending and -1 for not pending on a server-migration group. Returns false when
     * the UUID is unknown or is not a migration group.
     */
    @Override
    public boolean setMigrationPending(String id, boolean isPending) throws RemoteException {
        Binder.clearCallingIdentity();
        return updateMigrationStatus(id, isPending ? 1 : -1);
    }

    /**
     * Looks the UUID up as a package name in the repository and returns a one-field JSON object
     * with that package name. An unknown entry throws NullPointerException inside the try and
     * yields null.
     */
    @Override
    public String getApplicationInfoJson(String appUuid) throws RemoteException {
        Binder.clearCallingIdentity();
        if (appUuid == null || appUuid.length() == 0) {
            throw new RemoteException("UUID passed is not a valid string.");
        }
        try {
            ApplicationInformation application = AfwApp.getAppContext().getClient().getScheduler().getRepository().findByPackageName(appUuid);
            JSONObject appInfo = new JSONObject();
            appInfo.put("AppInfoPackageName", application.getPackageName());
            return appInfo.toString();
        } catch (NullPointerException e) {
            Logger2.error("Got an exception while querying the db.");
            Logger2.debug("Got an exception while querying the db.", e);
            return null;
        } catch (JSONException e2) {
            Logger2.error("Got an exception while creating a json object.");
            Logger2.debug("Got an exception while creating a json object.", e2);
            return null;
        }
    }

    /**
     * Returns 1 whenever it completes. An empty string only logs a warning and is still sent, and
     * failures are logged rather than reported.
     */
    @Override
    public int uploadApplicationLogs(String diagnosticData) throws RemoteException {
        Logger2.trace("Inside uploadApplicationLogs API in LanriLorSDKService class");
        if (diagnosticData.length() == 0) {
            Logger2.warn("App did not send any data for diagnostic logs");
        }
        try {
            String callerPackageName = getCallerPackage(getAppContext());
            // The app's data goes into the report as its application section, then the report is sent.
            ProfileDiagnostics diagnostics = ProfileDiagnostics.getInstance(appContext, ConfigurationManager.getInstance(), callerPackageName);
            diagnostics.setProperty(callerPackageName, diagnosticData);
            diagnostics.sendDeviceLog(false);
        } catch (Exception e) {
            Logger2.error("Exception while trying to read application Logs : ", e);
        }
        return 1;
    }

    /**
     * Marks the profile group 1 when status is true and 2 when false. If no group matches the
     * UUID, the caller's package row is updated instead. Returns -3 for an empty UUID and -2 on an
     * exception.
     */
    @Override
    public int reportApplicationProfile2(String uuid, boolean status) throws RemoteException {
        String callerPackage = getCallerPackage(getAppContext());
        if (uuid == null || uuid.length() == 0) {
            Logger2.error("LanriLorSDKException Invalid argument(s) reportApplicationProfile() : profileId");
            return -3;
        }
        try {
            if (status) {
                if (!AppProfileDao.updateGroupStatusByGroupUuid(uuid, 1)) {
                    AppProfileDao.updateGroupStatusByPackageId(callerPackage, 1);
                }
            } else if (!AppProfileDao.updateGroupStatusByGroupUuid(uuid, 2)) {
                AppProfileDao.updateGroupStatusByPackageId(callerPackage, 2);
            }
            return 1;
        } catch (Exception e) {
            Logger2.error("LanriLorSDKException Unexpected exception reportApplicationProfile().", e);
            return -2;
        }
    }

    /**
     * True only when clientPackageName is one of the packages the system lists for the UID; a null
     * name or an unknown UID gives false.
     */
    public final boolean isPackageOfUid(int uid, String clientPackageName) {
        if (clientPackageName != null) {
            String[] packageNames = packageManager.getPackagesForUid(uid);
            if (packageNames != null) {
                for (String name : packageNames) {
                    if (name.equals(clientPackageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * If no current user is stored, the given user name and password are saved. Otherwise the
     * password replaces the stored one only when the name matches the stored user, or the part of
     * it after the backslash. The password bytes are zeroed afterwards.
     */
    @Override
    public boolean storeEncryptedSecret(String username, String password) throws RemoteException {
        Binder.clearCallingIdentity();
        ConfigurationManager manager = ConfigurationManager.getInstance();
        String currentUser = manager.getCurrentUserName();
        // a "DOMAIN\\user" name also matches on its user part
        String username2 = currentUser;
        // E.g. a stored name CORP\alice yields alice, so both CORP\alice and alice match.
        if (currentUser.contains("\\")) {
            username2 = currentUser.split("\\\\")[1];
        }
        byte[] bytes = password.getBytes();
        if (TextUtils.isEmpty(currentUser)) {
            manager.setCurrentUserName(username);
            manager.setEncryptedPassword(bytes);
        } else if (!TextUtils.isEmpty(username)) {
            if (username.equals(currentUser) || username.equals(username2)) {
                manager.setEncryptedPassword(bytes);
            }
        }
        ArraysUtil.zeroize(bytes);
        return true;
    }

    /**
     * 1 or 0 from the DND-set flag when enrolled, -5 otherwise.
     */
    @Override
    public int isDeviceLocked() throws RemoteException {
        Binder.clearCallingIdentity();
        ConfigurationManager cm = ConfigurationManager.getInstance();
        if (isDeviceEnrolled()) {
            return cm.isDndSetEnabled() ? 1 : 0;
        }
        Logger2.error("LanriLorSDKException Device not enrolled");
        return -5;
    }

    /**
     * Refreshes and resets the agent client before the shared-device check-out, then returns the
     * check-out result string.
     */
    @Override
    public String checkOutDevice(String username, String password, String deviceDeletePolicy) throws RemoteException {
        Logger2.info("LanrilorSdkBinderDelegate", "Device check-out triggered");
        Binder.clearCallingIdentity();
        this.client.refresh();
        this.client.reset();
        return SharedDeviceUtils.checkOutDevice(username, password, deviceDeletePolicy);
    }

    /**
     * With the silent-register intent it records registration details only for a package that has
     * no token yet, and returns SUCCESS without a token. Any other intent, including null,
     * requires enrollment and runs getOrRegisterHmac on the task queue, blocking on its result.
     */
    @Override
    public String getOrRegisterToken(String intent, String deviceId, boolean forceNew) throws RemoteException {
        String packageName = getCallerPackage(getAppContext());
        Binder.clearCallingIdentity();
        if (intent == null || !intent.equals("AWSDK_SILENT_REGISTER")) {
            // Reset first; if the task throws or the wait is interrupted, the returned value stays
            // null unless the task itself already set it.
            this.hmacToken = null;
            if (!isDeviceEnrolled()) {
                return "LanriLorSDKException Device not enrolled";
            }
            Logger2.info("LanrilorSdkBinderDelegate", "register token requested..");
            try {
                // The Callable also writes hmacToken itself, and get() assigns the same value
                // again when it completes.
                this.hmacToken = TaskQueueManager.getInstance().submit("LanrilorSdkBinderDelegate", new Callable<String>() {

                    @Override
                    public String call() {
                        Logger2.info("LanrilorSdkBinderDelegate", "register token registerApplication called ");
                        SdkServiceBinder.this.hmacToken = SdkServiceBinder.this.getOrRegisterHmac(packageName, deviceId, forceNew);
                        Logger2.info("LanrilorSdkBinderDelegate", "register token registerApplication done");
                        return SdkServiceBinder.this.hmacToken;
                    }
                }).get();
            } catch (ExecutionException | InterruptedException e) {
                Logger2.error("LanrilorSdkBinderDelegate", "InterruptedException hmac token ");
            }
            Logger2.info("LanrilorSdkBinderDelegate", "is returned HMAC token empty ? " + StringUtils2.isBlank(this.hmacToken));
            return this.hmacToken;
        }
        String deviceToken = RegisteredApplicationDb.getHmacToken(packageName);
        if (deviceToken == null) {
            RegisteredApplicationDb.setRegistrationDetails(packageName, deviceId, "AWSDK_SILENT_REGISTER");
        }
        return "SUCCESS";
    }

    /**
     * Returns the stored token unless forceNew is set. Otherwise it registers the package and
     * returns the token from registration, or null when no device ID is available.
     */
    @Nullable
    public final String getOrRegisterHmac(String packageName, String deviceId, boolean forceNew) {
        if (!forceNew) {
            String deviceToken2 = RegisteredApplicationDb.getHmacToken(packageName);
            if (deviceToken2 != null) {
                return deviceToken2;
            }
        }
        // E.g. a null or empty deviceId registers with a random UID, while abc registers with abc.
        String deviceId2 = (deviceId == null || deviceId.equals("")) ? LanriLorDevice.getAwRandomUid() : deviceId;
        if (deviceId2 == null) {
            return null;
        }
        return ApplicationUtility.registerAppAndFetchHmac(packageName, deviceId2);
    }

    /**
     * Operation 0 starts a staging check-out, and the staging listener reports through the
     * callback. Operation 1 runs checkInDevice: results 0 or 6 clear the launcher-logged-in flag
     * and send 200, anything else sends 400, both with the result code in the reply. Any other
     * operation returns without using the callback.
     */
    @Override
    public void handleDeviceOperation(Bundle request, ResultReceiver callback) throws RemoteException {
        // getInt returns 0 for a missing key, so a request with no operation entry is treated as a
        // check-out.
        int operationType = request.getInt("operation");
        if (operationType == 0) {
            Logger2.verbose("LanrilorSdkBinderDelegate", "Device check-out triggered V2 version");
            StagingListener iStaging = this.client.getSettings();
            StagingDataModel stagingDataModel = new StagingDataModel();
            stagingDataModel.setResultReceiver(callback);
            iStaging.onStagingData(stagingDataModel);
        } else if (operationType == 1) {
            Logger2.verbose("LanrilorSdkBinderDelegate", "Device check-in triggered V2 version");
            Bundle resultData = new Bundle();
            int checkInRes = checkInDevice();
            resultData.putInt("checkin_result_code", checkInRes);
            resultData.putInt("operation", 1);
            Logger2.verbose("LanrilorSdkBinderDelegate", "Device check-in result " + checkInRes);
            if (checkInRes == 0 || checkInRes == 6) {
                ConfigurationManager.getInstance().saveBooleanPref("IS_LAUNCHER_LOGGED_IN", false);
                callback.send(200, resultData);
                return;
            }
            callback.send(400, resultData);
        }
    }

    /**
     * Only one proxy type is handled, returning its stored session token; every other type gives
     * null.
     */
    @Override
    public String getProxyAddress(int proxyType) throws RemoteException {
        Binder.clearCallingIdentity();
        switch (ProxyType.getType(proxyType)) {
            case F5:
                return AppWrapperUtility.getF5SessionToken();
            default:
                return null;
        }
    }

    /**
     * Stores the session token for the handled proxy type and returns that call's code; every
     * other type gives -3.
     */
    @Override
    public int setProxyAddress(int proxyType, String sessionToken) throws RemoteException {
        Binder.clearCallingIdentity();
        switch (ProxyType.getType(proxyType)) {
            case F5:
                return AppWrapperUtility.setF5SessionToken(sessionToken);
            default:
                return -3;
        }
    }

    /**
     * Adds the name of the group's profile under profileNameVersion when that profile exists. A
     * JSON error leaves the group JSON without it.
     */
    public final String getProfileJsonWithName(ProfileGroup profileGroup) {
        JSONObject profileGroupJson = profileGroup.toJson();
        try {
            Profile profile = ProfileDbAdapter.getInstance().getProfileByUniqueId(profileGroup.getProfileUuid());
            if (profile != null) {
                Logger2.info("LanrilorSdkBinderDelegate", "getJsonWithProfileName() adding profile Name ");
                profileGroupJson.put("profileNameVersion", profile.getName());
            }
        } catch (JSONException e) {
            Logger2.error("LanrilorSdkBinderDelegate", "getJsonWithProfileName() exception ", e);
        }
        return profileGroupJson.toString();
    }

    /**
     * Logs the reason code and passes it to performWipe, which blocks until the wipe result is
     * available.
     */
    @Override
    public void requestWipe(int wipeReason) throws RemoteException {
        Logger2.verbose("LanrilorSdkBinderDelegate", "wipe requested from SDK with reason code " + wipeReason);
        performWipe(wipeReason);
    }

    /**
     * Changes status only for an existing group whose type equals the migration package, ignoring
     * case. Returns the adapter's result, or false otherwise.
     */
    public final boolean updateMigrationStatus(String uuid, int status) {
        ProfileDbAdapter adapter = ProfileDbAdapter.getInstance();
        ProfileGroup profileGroup = adapter.getProfile(uuid);
        if (profileGroup != null && ServerMigrationProfileGroup.Companion.getMigrationPackage().equalsIgnoreCase(profileGroup.getType())) {
            Logger2.verbose("LanrilorSdkBinderDelegate", "Server Migration Status update " + status + ", uuid " + uuid);
            return adapter.setGroupStatus(uuid, status);
        }
        return false;
    }

    /**
     * Removes every stored profile whose name equals profileName, which may match several profiles
     * or none. Returns true once the loop ends.
     */
    @Override
    public boolean refreshProfile(String profileName) throws RemoteException {
        Binder.clearCallingIdentity();
        for (Profile profile : ProfileDbAdapter.getInstance().getAllProfiles()) {
            if (profile.getName().equals(profileName)) {
                AgentProfileManager.getInstance().removeProfile(profile.getIdentifier(), ProfileRepository.getInstance());
            }
        }
        return true;
    }

    /**
     * Returns 0 for a null descriptor. Otherwise the descriptor is read through an
     * AutoCloseInputStream, which closes it when the stream is closed. The caller's app log is
     * sent, then the device log, both following the logging profile's Wi-Fi-only flag. Failures
     * are logged and 1 is still returned.
     */
    @Override
    public int uploadLogFile(ParcelFileDescriptor logFileDescriptor) throws RemoteException {
        Logger2.trace("Inside uploadApplicationLogs API in LanriLorSDKService class");
        if (logFileDescriptor == null) {
            Logger2.error("PFD is null");
            return 0;
        }
        try {
            String callerPackageName = getCallerPackage(getAppContext());
            Logger2.trace("Trying to read the log file using the given ParcelFileDescriptor object");
            InputStreamReader isr = new InputStreamReader(new ParcelFileDescriptor.AutoCloseInputStream(logFileDescriptor));
            BufferedReader bufferedReader = new BufferedReader(isr);
            Boolean isSendOverWifiOnly = sessionManager.getLoggingProfile(callerPackageName).isSendOverWifiOnly();
            ApplicationLogSender.readAndSend(appContext, ConfigurationManager.getInstance(), callerPackageName, bufferedReader, isSendOverWifiOnly.booleanValue());
            Logger2.info("Sending the Device logs now!");
            ProfileDiagnostics.getInstance(appContext, ConfigurationManager.getInstance(), callerPackageName).sendDeviceLog(isSendOverWifiOnly.booleanValue());
        } catch (Exception e) {
            Logger2.error("Exception while trying to read application Logs : ", e);
        }
        return 1;
    }

    /**
     * Passes the alias, URL and receiver to the session manager for the caller; returns 1 when
     * fetchCertificates returns true, 0 otherwise.
     */
    @Override
    public int grantAccess(String alias, String request_url, ICertificateReceiver iCertificateReceiver) throws RemoteException {
        String callerPackage = getCallerPackage(getAppContext());
        if (sessionManager.fetchCertificates(callerPackage, alias, request_url, iCertificateReceiver)) {
            return 1;
        }
        return 0;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Resolves the calling package; callers sharing a UID are looked up by the pid stored
     * through saveSharedUIDPackageName.
     */
    public final String getCallerPackage(Context context) {
        // For a shared-UID caller the pid is read first, then identity is cleared, and the pid is
        // matched against the list saved by saveSharedUIDPackageName. No stored list or no
        // matching pid gives an empty string. Callers not on a shared UID are resolved by
        // AppAccessPolicy.
        if (isCallerSharedUid()) {
            int processID = Binder.getCallingPid();
            // After this, Binder.getCallingUid in the same request returns this process's UID,
            // which is why methods resolve the caller before any other identity use.
            Binder.clearCallingIdentity();
            String sharedUidPackages = ConfigurationManager.getInstance().getSharedUidPackagesJson();
            List<SharedUIDPackageDetails> sharedUidData = null;
            if (sharedUidPackages != null) {
                Type sharedUidPackageList = new TypeToken<List<SharedUIDPackageDetails>>() {
                }.getType();
                sharedUidData = (List) new Gson().fromJson(sharedUidPackages, sharedUidPackageList);
            } else {
                Logger2.error("Package Name not found");
            }
            if (sharedUidData != null) {
                for (int counter = 0; counter < sharedUidData.size(); counter++) {
                    SharedUIDPackageDetails sharedUIDPackageDetails = sharedUidData.get(counter);
                    if (sharedUIDPackageDetails.getPid() == processID) {
                        return sharedUIDPackageDetails.getPackageName();
                    }
                }
            }
            return "";
        }
        return callerResolver.getCallingPackageName(context);
    }

    /**
     * Replies 2 under auth_health_check_result_key when the feature flag is off, and 3 for an
     * unknown authentication mode, both with result code 0. Mode 0 checks the UEM host alone, and
     * mode 1 checks it together with the second URL; the checker replies through the receiver.
     */
    @Override
    public void checkAuthHealth(Bundle appInfo, ResultReceiver receiver) throws RemoteException {
        Bundle reply = new Bundle();
        if (!AfwApp.getAppContext().isFeatureEnabled("enableAuthHealthCheckApis")) {
            Logger2.verbose("LanrilorSdkBinderDelegate", "Auth health check feature disabled from hub");
            reply.putInt("auth_health_check_result_key", 2);
            receiver.send(0, reply);
            return;
        }
        String hostname = this.client.getSessionSupplier().getSession().getAwUrl();
        String mauiUrl = this.client.getSessionSupplier().getSession().getVidmUrl();
        if (getAuthenticationMode2() == 0) {
            Logger2.verbose("LanrilorSdkBinderDelegate", "Auth health check initiated for AW mode");
            this.authHealthChecker.checkUemHealth(hostname, receiver);
        } else if (getAuthenticationMode2() == 1) {
            Logger2.verbose("LanrilorSdkBinderDelegate", "Auth health check initiated for VIDM mode");
            this.authHealthChecker.checkUemAndVidmHealth(hostname, mauiUrl, receiver);
        } else {
            Logger2.verbose("LanrilorSdkBinderDelegate", "Auth health check failure due to unknown authentication mode");
            reply.putInt("auth_health_check_result_key", 3);
            receiver.send(0, reply);
        }
    }

    @Override
    public void reportOperationalData(Bundle operationlData) throws RemoteException {
        Logger2.verbose("LanrilorSdkBinderDelegate", "reportOperationalDataEvent called");
    }

    @Override
    public int getAPIVersion() throws RemoteException {
        return 12;
    }

    @Override
    @Deprecated
    public String getDeprecatedProfile(String s) throws RemoteException {
        return null;
    }

    @Override
    @Deprecated
    public String getDeprecatedToken(String s) throws RemoteException {
        return null;
    }

    @Override
    public int getDefaultStatus(boolean b) throws RemoteException {
        return 0;
    }

    @Override
    @Deprecated
    public int getLegacyStatus() throws RemoteException {
        return 0;
    }

    /**
     * Pushes the launcher login state to the server and releases {@link #responseLatch}.
     */
    public class LauncherStateTask extends AsyncTask<Integer, Void, Integer> {
        public LauncherStateTask() {
        }

        /**
         * Sends the requested state (1 logged in, 0 not) as a DND update. setLoginState reads the
         * outcome from configuration afterwards, not from this return value.
         */
        @Override
        public Integer doInBackground(Integer... params) {
            DndUpdateSender.sendDndUpdate(params[0].intValue());
            return 401;
        }

        /**
         * Releases setLoginState's wait; without this that call blocks for the full 30000 ms.
         */
        @Override
        public void onPostExecute(Integer result) {
            if (SdkServiceBinder.this.responseLatch != null) {
                SdkServiceBinder.this.responseLatch.countDown();
            }
        }
    }
}
