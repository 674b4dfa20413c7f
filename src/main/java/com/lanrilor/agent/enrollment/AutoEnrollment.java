/*
 * Runs device enrollment as a process-wide singleton. enrollWithExtra stores the staging server,
 * MDM server, group and token, registers a broadcast receiver, and passes the staging URL to
 * EnrollmentManager for validation. Later broadcasts drive the flow: a successful connection test
 * sets device-owner permissions, saves the device UID, copies scheme, host and port into
 * urlBuilder and tells listeners the URL was applied. An enroll-complete broadcast ends in either
 * success or an error. startEnrollmentTask runs AutoEnrollTask, which asks the stored
 * EnrollmentProcessor to perform each step. Listeners are held weakly; errors are posted to the
 * main thread, while progress, URL and reset callbacks run on the caller's thread.
 */
package com.lanrilor.agent.enrollment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;

import app.config.ConfigurationManager;
import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import app.enrollment.auto.EnrollmentManager;
import app.enrollment.auto.EnrollmentSendTask;
import app.enrollment.chain.EnrollmentProcessor;
import app.enrollment.chain.EnrollmentResult;
import app.enrollment.task.AutoEnrollTask;
import d.a.c.profile.PermissionManager;
import app.util.AfwUtils;
import app.util.ArraysUtil;
import app.util2.StringUtils2;
import app.util.Utils;
import app.init.NetworkUtils;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;
import app.res.strings.StringResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class AutoEnrollment
{
    /**
     * applyServerUrl passes the staging URL to this manager for validation.
     */
    public EnrollmentManager eventBus = EnrollmentManager.getInstance();
    public BaseEnrollmentMessage enrollmentMessage;
    public  HashMap<String, Integer> statusCodes = new HashMap<>();
    public HashMap<String, Integer> responseCodes = new HashMap<>();
    public String url = null;
    /**
     * Set true by enrollWithExtra and cleared by handleEnrollmentIntent and by handleError for the
     * errors it lists; onPostExecute reports a failed task as an error only while this is true.
     */
    public boolean enrolling = false;

    /**
     * fullUrl starts as the staging server and is rebuilt from urlBuilder by applyUrlFromIntent
     * and parseUrl. enrollmentPin receives the groupId passed to enroll, while the groupId field
     * changes only through setGroupId.
     */
    public String fullUrl = null, host = null, scheme = null, enrollmentPin = null, groupId = null,
            mdmServer=null, errorMessage = null, serverName = null, authToken = null, accountName = null, enrollmentExtra = null;

    /**
     * Stays -1 until setErrorCode is called; AutoEnrollmentError.from maps -1 to NO_ERROR.
     */
    public int errorCode = -1;

    /**
     * Holds the auth token as bytes in the platform default charset, or null when the token is
     * blank; handleEnrollmentSuccess passes it to ArraysUtil.zeroize and then drops it.
     */
    public byte[] postData = null;

    /**
     * Starts empty so that getDeviceUdid fills it on first use.
     */
    public String deviceUdid = "";

    public ConfigurationManager settingsManager = null;

    /**
     * Listeners are weak keys, so a listener that nothing else references can drop out; the values
     * are placeholders.
     */
    public final WeakHashMap<EnrollmentListener, Object> listeners = new WeakHashMap<EnrollmentListener, Object>();

    public boolean autoEnrolling = false;

    /**
     * Created lazily by getInstance; peekInstance reads it without creating it and returns null
     * until getInstance has run.
     */
    public static AutoEnrollment instance;
    public AutoEnrollTask enrollmentTask;

    public EnrollmentProcessor enrollmentProcessor;

    /**
     * Collects port, scheme and host from the connection-test broadcast and a path from parseUrl;
     * fullUrl is its string form after each change.
     */
    public final ServerAddress urlBuilder = new ServerAddress();

    public static AutoEnrollment peekInstance()
    {
        return instance;
    }

    public static synchronized AutoEnrollment getInstance()
    {
        if(instance == null)
        {
            instance = new AutoEnrollment();
        }
        return instance;
    }

    /**
     * Handles the three actions that registerEnrollmentReceiver adds to its filter.
     */
    public BroadcastReceiver enrollmentReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            // Enroll-complete and work-profile provisioning broadcasts take the same path.
            if ("com.lanrilor.intent.action.enrollcomplete".equals(action)
                    || "com.lanrilor.intent.action.provision.android.work.profile".equals(action))
            {
                handleEnrollmentIntent(intent);
            }
            else if ("com.lanrilor.intent.action.CONNECTION_TEST_COMPLETE"
                    .equalsIgnoreCase(action))
            {
                // A broadcast that lacks the "succeeded" extra counts as a failed test.
                boolean connectionStatus = intent.getBooleanExtra("succeeded",
                        false);
                if (connectionStatus)
                {
                    // Permissions and the device UID are handled before the URL is applied and
                    // listeners hear onUrlApplied.
                    setDeviceOwnerPermissions(context);
                    handleConnectionTestIntent(intent);
                }
                else
                {
                    showInvalidInstanceError();
                }
            }
        }
    };

    /**
     * Does nothing outside device-owner mode. It requests runtime permissions only when some are
     * missing and runtime permissions are supported. The device UID is saved even when no request
     * is made.
     */
    public final void setDeviceOwnerPermissions(Context context){
        if (!AfwUtils.isDeviceOwnerMode()) {
            Logger2.verbose("AutoEnrollment", "setDeviceOwnerPermissions: Not a Device Owner");
            return;
        }
        PermissionManager permissionManager = new PermissionManager();
        if (!permissionManager.hasPermissions(permissionManager.getPermissions()) &&
                permissionManager.isRuntimePermissionSupported()) {
            permissionManager.requestPermissions(AfwApp.getAppContext().getPackageName(),
                    permissionManager.getPermissions());
        }
        saveDeviceUid(context);
    }

    public final void saveDeviceUid(Context context) {

        // Trigger reset of device uuid.
        Utils.resetDeviceUuidIfNeeded(context);
        // The UID is read after the reset step, so the saved value reflects any reset.
        LanriLorDevice.saveDeviceUid(context, LanriLorDevice.getAwDeviceUid(context));
    }

    /**
     * The "succeeded" extra takes priority; otherwise "isAfw" selects UNSUPPORTED_ENROLLMENT_STEP,
     * and any other outcome, including a missing extras bundle, becomes CREATE_MDM_ERROR with the
     * sender's message or "".
     */
    public final void handleEnrollmentIntent(Intent intent)
    {
        if (intent.getExtras() != null
                && intent.getExtras().getBoolean(
                "succeeded"))
        {
            handleEnrollmentSuccess();
        }
        else if (intent.getExtras() != null
                && intent.getExtras().getBoolean("isAfw"))
        {
            String message = AfwApp.getAppContext().getString(StringResources.auto_enrollment_unsupported_step_error);
            notifyError(AutoEnrollmentError.UNSUPPORTED_ENROLLMENT_STEP,
                    null, message);
            handleError(AutoEnrollmentError.UNSUPPORTED_ENROLLMENT_STEP, message);
        }
        else
        {
            String message = intent.hasExtra(EnrollmentSendTask.messageExtraKey)?
                    intent.getStringExtra(EnrollmentSendTask.messageExtraKey): "";
            notifyError(AutoEnrollmentError.CREATE_MDM_ERROR, null,
                    message);
            handleError(AutoEnrollmentError.CREATE_MDM_ERROR, message);
        }
        // Cleared on every path, so any enroll-complete broadcast ends the enrolling state.
        enrolling = false;
    }

    public final void handleConnectionTestIntent(Intent intent)
    {
        applyUrlFromIntent(intent);
        notifyUrlApplied();
    }

    public final void handleEnrollmentSuccess()
    {
        ConfigurationManager.getInstance().setUpgradeManagerVersion(42);
        // Once enrollment succeeds, getPostData returns null.
        ArraysUtil.zeroize(postData);
        postData = null;
        // Listeners are iterated over a copy, so a callback can add or remove listeners without
        // changing the list being walked.
        ArrayList<EnrollmentListener> listenerList = new ArrayList<EnrollmentListener>(
                listeners.keySet());
        for (EnrollmentListener listener : listenerList)
            listener.onEnrollmentSucceeded(AutoEnrollment.this);
        AgentAnalyticsManager.getInstance(AfwApp.getAppContext()).reportEvent2(new AnalyticsEvent2("com.lanrilor.agent.Enrollment.AutoEnrollment",
                                                                                                    3));
    }

    public final void showInvalidInstanceError()
    {
        Context context = AfwApp.getAppContext();
        // The error reaches listeners with the invalid-instance text, while the toast shows a
        // separate connection-error text.
        String errorMsg = context.getString(StringResources.invalid_lanrilor_instance);
        handleError(AutoEnrollmentError.VALIDATE_URL_ERROR,
                errorMsg);
        Toast.makeText(context, context.getString(StringResources.error_connecting_mdm), Toast.LENGTH_SHORT)
             .show();
    }

    /**
     * Each constant carries a code from 0 to 13 in declaration order; from converts a code back to
     * its constant.
     */
    public enum AutoEnrollmentError
    {
        NO_ERROR(0), VALIDATE_URL_ERROR(1), VALIDATE_GROUPID_ERROR(2), VALIDATE_TOKEN_ERROR(3), VALIDATE_DEVICE_DETAILS_ERROR(
                4), VALIDATE_WELCOME_MESSAGE_ERROR(5), VALIDATE_MDM_INSTALL_MESSAGE_ERROR(
                6), VALIDATE_CREDENTIAL_ERROR(7), VALIDATE_SAML_ERROR(8), VALIDATE_EULA_ERROR(
                9), CREATE_MDM_ERROR(10), CERTIFICATE_PINING_ERROR(11), UNSUPPORTED_ENROLLMENT_STEP(
                12),
        VALIDATE_USERNAME_ERROR(13);

        public final int value;

        AutoEnrollmentError(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Unknown codes fall back to NO_ERROR; for example, from(14) and from(-1) both return
         * NO_ERROR.
         */
        public static AutoEnrollmentError from(int errorCode)
        {
            switch (errorCode)
            {
                case 0:
                    return NO_ERROR;
                case 1:
                    return VALIDATE_URL_ERROR;
                case 2:
                    return VALIDATE_GROUPID_ERROR;
                case 3:
                    return VALIDATE_TOKEN_ERROR;
                case 4:
                    return VALIDATE_DEVICE_DETAILS_ERROR;
                case 5:
                    return VALIDATE_WELCOME_MESSAGE_ERROR;
                case 6:
                    return VALIDATE_MDM_INSTALL_MESSAGE_ERROR;
                case 7:
                    return VALIDATE_CREDENTIAL_ERROR;
                case 8:
                    return VALIDATE_SAML_ERROR;
                case 9:
                    return VALIDATE_EULA_ERROR;
                case 10:
                    return CREATE_MDM_ERROR;
                case 11:
                    return CERTIFICATE_PINING_ERROR;
                case 12:
                    return UNSUPPORTED_ENROLLMENT_STEP;
                case 13:
                    return VALIDATE_USERNAME_ERROR;
                default:
                    return NO_ERROR;
            }
        }
    }

    /**
     * This method appropriately handles the errors.
     *
     * @param error
     */
    public void handleError(AutoEnrollmentError error, String errorMessage)
    {

        // The credential, group and username errors stop enrolling but keep the receiver
        // registered. The URL, token, unsupported-step, create and certificate errors also
        // unregister it. The remaining six constants, from NO_ERROR to VALIDATE_EULA_ERROR, do
        // nothing here.
        switch (error)
        {
            case VALIDATE_CREDENTIAL_ERROR:
            case VALIDATE_GROUPID_ERROR:
            case VALIDATE_USERNAME_ERROR:
                enrolling = false;
                notifyError(error, null,
                        errorMessage);
                break;
            case VALIDATE_URL_ERROR:
            case VALIDATE_TOKEN_ERROR:
            case UNSUPPORTED_ENROLLMENT_STEP:
            case CREATE_MDM_ERROR:
            case CERTIFICATE_PINING_ERROR:
                enrolling = false;
                unregisterEnrollmentReceiver();
                notifyError(error, null,
                        errorMessage);
                break;
        }

    }

    /**
     * Returns true as soon as the URL is handed over; the validation result comes later and does
     * not affect the return value.
     */
    public final boolean applyServerUrl(String aUrl)
    {
        if (aUrl == null)
            return false;

        eventBus.validateEnrollmentURL(aUrl);
        return true;
    }

    public interface EnrollmentListener
    {
        void onUrlApplied(AutoEnrollment enrollment);

        void onReset(AutoEnrollment enrollment);

        void onEnrollmentSucceeded(AutoEnrollment enrollment);

        void onProgress(AutoEnrollment enrollment, int progress);

        void onError(AutoEnrollment enrollment,
                AutoEnrollmentError error,
                Exception exception,
                String errorMessage);
    }

    public boolean enroll(String stagingServer, String mdmServer,
            String groupId, String authToken, EnrollmentProcessor processor)
    {
        // Same as enrollWithExtra with no extra value.
        return enrollWithExtra(stagingServer, mdmServer, groupId, authToken, null, processor);
    }

    public boolean enrollWithExtra(String stagingServer, String mdmServer,
                             String groupId, String authToken, String extra, EnrollmentProcessor processor)
    {
        // Both the staging and MDM servers are required; if either is null the method returns
        // false and changes no state.
        if(stagingServer != null && mdmServer != null)
        {
            // Counts as automatic enrollment only when both the group and the token are absent.
            if(groupId == null && authToken == null)
                autoEnrolling = true;

            AgentAnalyticsManager analyticsManager = AgentAnalyticsManager
                    .getInstance(AfwApp.getAppContext());
            analyticsManager.enableAnalytics(true);
            analyticsManager.reportEvent2(new AnalyticsEvent2(
                    "com.lanrilor.agent.Enrollment.AutoEnrollment",
                    1));

            fullUrl = stagingServer;
            serverName = mdmServer;
            enrollmentPin = groupId;
            this.postData = StringUtils2.isBlank((CharSequence) authToken) ? null : authToken
                    .getBytes();
            this.enrollmentExtra = extra;
            // The receiver is registered before the URL is sent for validation, so the broadcasts
            // that follow can be received.
            registerEnrollmentReceiver();
            enrolling = true;
            this.enrollmentProcessor = processor;
            return applyServerUrl(stagingServer);
        }
        return false;
    }

    public void setLoggingEnabled(boolean enabled){
    }

    /**
     * Points the enrollment URL at the given path of the server that the connection test found
     * (its scheme, host and port are already in the builder).
     */
    public void parseUrl(String enrollmentUrl)
    {
        urlBuilder.setPath(enrollmentUrl);
        // Replaces whatever fullUrl held before, whether it came from enrollWithExtra or
        // applyUrlFromIntent.
        fullUrl = urlBuilder.toString();
    }

    public void addListener(EnrollmentListener listener)
    {
        // Adding the same listener again keeps a single entry.
        listeners.put(listener, "");
    }

    public Future<Pair<Boolean, Integer>> startEnrollmentTask(final Context context){
        Logger2.info("AutoEnrollment", "starting enrollment task");

        // The task is created on the first call and the same object is used on later calls.
        if(null == enrollmentTask){
            enrollmentTask = new AutoEnrollTask(){

                @Override
                public EnrollmentResult executeStep(final Context context,
                        EnrollmentResult result,
                        EnrollmentEnums.EnrollmentRequestType nextStep) throws InterruptedException,
                        ExecutionException
                {
                    Logger2.info("AutoEnrollment", "executing next step "+nextStep);
                    // The previous step's message is stored before the next step runs, so the
                    // processor can read it through getEnrollmentMessage; a null result keeps the
                    // earlier message.
                    if(null != result)
                        setEnrollmentMessage(result.message);
                    // Uses the processor stored by the last enrollWithExtra call.
                    return enrollmentProcessor.process(context, AutoEnrollment.this,
                            nextStep);
                }

                @Override
                public void onPreExecute()
                {
                    notifyProgress(StringResources.enrollment_is_in_progress);
                }

                @Override
                public void onProgressUpdate(Integer... values)
                {
                    // Only the first value is passed on, as a string resource ID.
                    notifyProgress(values[0]);
                }

                @Override
                public void  onPostExecute(Pair<Boolean, Integer> result)
                {
                    // On failure, listeners first see the failure resource as progress; the error
                    // is raised only if no handled error has already cleared enrolling.
                    if(!result.first)
                    {
                        notifyProgress(result.second);
                        if(isEnrolling()){
                            notifyError(AutoEnrollmentError.CREATE_MDM_ERROR, null,
                                    context.getString(StringResources.an_error_occurred_while_enrolling));
                        }
                    }
                }
            };
        }

        return enrollmentTask.executeWithParams(new Context[]{context});
    }

    @VisibleForTesting
    public void notifyError(final AutoEnrollmentError error, final Exception e,final String errorMessage)
    {
        // Each onError is posted to the main looper, so it runs after notifyError returns and
        // after the clearing below; each runnable keeps its own listener, so clearing does not
        // cancel callbacks that are already posted.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        for (final EnrollmentListener listener : listeners.keySet())
        {
            uiHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Passes the singleton from peekInstance, not necessarily this object.
                    listener.onError(peekInstance(), error, e, errorMessage);
                }
            });
        }

        // Clear the listeners on other than credential and group id errors once in a terminal state.
        if (!AutoEnrollmentError.VALIDATE_CREDENTIAL_ERROR.equals(error) && !AutoEnrollmentError.VALIDATE_GROUPID_ERROR.equals(error))
        {
            if (NetworkUtils.isTerminalState(AfwApp.getAppContext()))
            {
                listeners.clear();
            }
        }
        AgentAnalyticsManager.getInstance(AfwApp.getAppContext()).reportEvent2(new AnalyticsEvent2(
                "com.lanrilor.agent.Enrollment.AutoEnrollment",
                4));
    }

    public final void notifyProgress(final int stringResourceID)
    {
        // Runs synchronously on the caller's thread, unlike notifyError.
        for (final EnrollmentListener listener : listeners.keySet())
        {
            listener.onProgress(this, stringResourceID);
        }
    }

    public final void notifyUrlApplied()
    {
        for (final EnrollmentListener listener : listeners.keySet())
        {
            listener.onUrlApplied(this);
        }
    }

    public void notifyReset()
    {
        for(final EnrollmentListener listener : listeners.keySet())
            listener.onReset(this);
    }

    public void removeListener(EnrollmentListener listener)
    {
        listeners.remove(listener);
    }

    public void setScheme(String scheme)
    {
        this.scheme = scheme;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public void setAuthToken(String authToken)
    {
        this.authToken = authToken;
    }

    public void setAccountName(String accountName)
    {
        this.accountName = accountName;
    }

    public String getAccountName()
    {
        return accountName;
    }


    public String getEnrollmentExtra() {
        return enrollmentExtra;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public void setMdmServer(String mdmServer)
    {
        this.mdmServer = mdmServer;
    }

    public String getFullUrl()
    {
        return fullUrl;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getDeviceUdid()
    {
        // A blank value is filled from the enrollment message's getEulaText, so an enrollment
        // message must be set before the first call.
        if (StringUtils2.isBlank((CharSequence) deviceUdid))
        {
            deviceUdid = getEnrollmentMessage().getEulaText();
        }
        return deviceUdid;
    }

    public String getServerName()
    {
        return serverName;
    }
    
    /**
     * Returns the live map, so changes the caller makes are visible here.
     */
    public HashMap<String, Integer> getResponseCodes()
    {
        return responseCodes;
    }

    public void setResponseCodes(HashMap<String, Integer> responseCodes)
    {
        this.responseCodes = responseCodes;
    }

    public byte[] getPostData()
    {
        return postData;
    }

    public BaseEnrollmentMessage getEnrollmentMessage(){
        return enrollmentMessage;
    }

    public void setEnrollmentMessage(BaseEnrollmentMessage enrollmentMessage){
        this.enrollmentMessage = enrollmentMessage;
    }

    public HashMap<String, Integer> getStatusCodes()
    {
        return statusCodes;
    }

    public void setStatusCodes(HashMap<String, Integer> statusCodes)
    {
        this.statusCodes = statusCodes;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String getHost()
    {
        return host;
    }

    public String getMdmServer()
    {
        return mdmServer;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public String getEnrollmentPin()
    {
        return enrollmentPin;
    }

    public String getAuthToken()
    {
        return authToken;
    }

    public String getScheme()
    {
        return scheme;
    }

    public String getUrl()
    {
        return this.url;
    }

    public EnrollmentManager getEventBus()
    {
        return eventBus;

    }

    @VisibleForTesting
    public void registerEnrollmentReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanrilor.intent.action.CONNECTION_TEST_COMPLETE");
        filter.addAction("com.lanrilor.intent.action.enrollcomplete");
        filter.addAction("com.lanrilor.intent.action.provision.android.work.profile");

        // From Android 13, a dynamically registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED leaves it unavailable to broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            AfwApp.getAppContext().registerReceiver(enrollmentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            AfwApp.getAppContext().registerReceiver(enrollmentReceiver, filter);
        }
    }

    public final void unregisterEnrollmentReceiver(){
        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // catching it lets handleError call this more than once.
        try
        {
            AfwApp.getAppContext().unregisterReceiver(enrollmentReceiver);
        }catch(IllegalArgumentException e){
            Logger2.verbose("AutoEnrollment", "unRegisterReceivers: mAutoEnrollmentReceiver not registered");
        }
    }

    public final void applyUrlFromIntent(Intent intent)
    {
        try
        {
            // A missing "port" extra reads as 0. A missing extras bundle, or any other exception,
            // is logged; builder fields set before it stay set, and fullUrl and the settings are
            // not updated.
            urlBuilder.setPort(intent.getExtras().getInt("port"));
            urlBuilder.setScheme(intent.getExtras().getString("scheme"));
            urlBuilder.setHost(intent.getExtras().getString("host"));
            fullUrl = urlBuilder.toString();

            // Settings are written only after fullUrl is rebuilt successfully.
            getSettings().setGalreZoLaForgeEmailAddress(urlBuilder.getScheme());
            getSettings().setActivationCode(serverName);
        } catch (Exception e)
        {
            Logger2.error("Error in parsing URL.", e);
        }

    }

    public boolean isAutoEnrolling()
    {
        return autoEnrolling;
    }

    public boolean isEnrolling()
    {
        return enrolling;
    }

    public final ConfigurationManager getSettings()
    {
        // The configuration singleton is fetched once and cached; a value already assigned to
        // settingsManager is used as it is.
        if(settingsManager != null)
            return settingsManager;
        else
            settingsManager = ConfigurationManager.getInstance();
        return settingsManager;
    }
}
