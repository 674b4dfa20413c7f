/*
 * Runs the SDK's login and setup steps (context start-up, server and group validation, EULA,
 * credentials, settings download, trusted-key storage and peer-channel queries) and reports each
 * step's outcome by request id. Most asynchronous methods check their preconditions, either on the
 * caller's thread or inside the callable. They then submit an SdkContextCallable whose call() runs
 * one task or network message and returns toPair(requestId, result); failures are thrown as
 * LanriLorSDKException carrying an SDKStatusCode. Shared state lives in the SDK context from
 * SdkContextHolder and in sdkDataModel. initialize must leave the context non-IDLE, and
 * validateGroupId must store a hostname, before acceptEula, fetchEulaStatus, authenticate or
 * configure will proceed. Trusted signing keys are mirrored in two preference stores that are
 * written and cleared together.
 */
package app.login.passcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.AuthenticationResponse;
import com.lanrilor.login.net.AcceptEulaMessage;
import com.lanrilor.login.net.CheckEulaMessage;
import com.lanrilor.login.net.FetchEulaMessage;
import com.lanrilor.login.net.ValidateGroupIdMessage;
import com.lanrilor.login.ui.settings.message.SupportSettingsMessage;
import com.lanrilor.login.ui.settings.message.UnEnrollConsoleMessage;
import com.lanrilor.net.AppStatus;
import com.lanrilor.net.AppStatusInfo;
import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.net.UserInformationMessage;
import com.lanrilor.net.securechannel.SecureMessage;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;
import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility;
import com.lanrilor.storage.PreferenceErrorListener;

import app.util2.NetworkUtility;
import app.util2.ReportAdapterUtil;
import app.util2.SecureChannelSettings;
import app.util2.ByteArrayUtils;
import app.util2.Logger2;
import app.util2.ArrayUtils2;
import app.util2.AppAccessPolicy;
import app.activity.Credentials;
import app.login.task.SsoRegistrationTask;
import app.login.task.ServerResolutionTask;
import app.login.task.ValidateCredentialsTask;
import app.login.task.ValidateGroupIdTask;
import app.login.task.ValidateMasterHmacTask;
import app.login.task.AcceptEulaTask;
import app.login.task.AppSettingsFetchTask;
import app.login.task.EmailAutoDiscoverTask;
import app.login.task.FetchEulaTask;
import app.login.task.LoginTypeCheckTask;
import app.solleno.SslPinningManager;
import app.securechannel.ChannelSettings;
import app.sdk.context.SdkContextHolder;
import app.sdk.context.SdkContextImpl;
import app.sdk.context.SecureKeyRegistry;
import app.context.handlers.HandlerChain;
import app.p2p.P2PChannel;
import app.p2p.ChannelRegistry2;
import app.p2p.ChannelConfig;
import app.p2p.ChannelConfigProvider;
import app.p2p.ServiceSecurity;
import app.settings2.TaskFuture;
import app.crypto.CryptoStore;
import app.sdk.settings.AppStatusHelper;
import app.sdk.settings.EnrollmentStatusUtil;
import app.sdk.settings.SdkSettingsTask;
import app.sdk.settings.ApplicationConfigProvider;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkContextManager {

    /**
     * Tag passed to every Logger2 call in this class.
     */
    private static final String TAG = "AWSdkContext";
    /**
     * Built once per manager from the holder's context, so SdkContextHolder must already hold a
     * context when this class is instantiated. It holds the hostname, group id, secret, EULA
     * flags, email and downloaded settings that the methods below read and write.
     */
    private SDKDataModel sdkDataModel = new SdkDataModelImpl(SdkContextHolder.getContext().getContext());
    /**
     * Supplies what configure needs: the config types and version passed to SdkSettingsTask and
     * AppSettingsFetchTask, and whether an SDK-settings failure is fatal.
     */
    public interface FetchScheduleProvider extends ApplicationConfigProvider, StandAloneChecker {
        /**
         * Read only by fetchSdkSettings: when false, a failed SDK-settings task is ignored instead
         * of thrown.
         */
        boolean requiresSDKSettings();
        int getScheduleSdkFetchTime();
        int getSettingsFetchThresholdTimeInMillis();
        @NonNull
        public List<HandlerChain> getAppExtraSteps(ResultCallback callBack);
    }

    public interface StandAloneChecker {
        boolean getIsStandAloneAllowed();
    }

    /**
     * Passed into each SdkContextCallable; onResult carries the caller's requestId so several
     * outstanding requests can share one callback.
     */
    public interface ResultCallback {
        void onResult(int requestCode, Object response);
        void onError(LanriLorSDKException ex);
    }

    public interface AppUiConfig {
        @NonNull
        String getAppTextEula();
        @DrawableRes
        int getNotificationIcon();
        @NonNull
        Intent getMainActivityIntent();
        @Nullable
        Intent getMainLauncherIntent();
        int getNightMode();
    }

    /**
     * Input to initialize, which prefers getKeyManager when non-null and falls back to
     * getPassword, then to a plain start.
     */
    public interface InitParams {
        @NonNull
        Context getAwAppContext();
        @Nullable
        CryptoStore getKeyManager();
        /**
         * An empty array here makes initialize skip startWithKeyData and call the plain
         * initialize.
         */
        @NonNull
        byte[] getPassword();
    }

    /**
     * Pairs stored credentials with a numeric config type; authenticate passes both straight to
     * ValidateCredentialsTask.
     */
    public static class ConfigHolder {
        private final Credentials settings;
        private final int configType;

        public ConfigHolder(Credentials settings, int configType) {
            this.settings = settings;
            this.configType = configType;
        }
        public Credentials getSettings() {
            return  settings;
        }

        /**
         * True when there is nothing usable to log in with: no settings, an empty password, or an
         * empty username unless the type is 3. Example: type 3 with a password and no username
         * gives false; type 1 with the same data gives true.
         */
        public boolean needsRefresh() {
            return settings == null
                    || ArrayUtils2.isEmpty(settings.getPassword())
                    || (TextUtils.isEmpty(settings.getUsername()) && configType != 3) ;
        }
        public int getType() {
            return configType;
        }
    }

    /**
     * Executes a p2p message request and retrieves the details.
     *
     * @param requestId  a unique id used to identify the request.
     * @param handler  the appropriate context to send the p2p message.
     * @param resultCallback  a callback to return the request status and result.
     * @param channelName  channel id used to open the channel and make a request.
     * @param paramsCount the parameter count passed to the channel.
     * @param params the query parameters passed to the channel, may be null.
     * @return TaskFuture to get the status of the task.
     * @throws LanriLorSDKException if the context does not hold p2p channels.
     */
    public TaskFuture<Pair<Integer, Object>> fetchP2PChannelDetails(
            final int requestId,
            final Context handler,
            final ResultCallback resultCallback,
            final String channelName ,
            final int paramsCount,
            @Nullable final String[] params) throws LanriLorSDKException {
        // Only contexts that implement ChannelRegistry2 can serve channels; any other context
        // fails at once on the caller's thread with SDK_RES_INVALID_ARGUMENT rather than through
        // the callback.
        if (handler instanceof ChannelRegistry2) {
            return SdkContextCallable.submit(new SdkContextCallable(resultCallback) {
                @Override
                public Pair<Integer, Object> call() throws Exception {
                    // Channel lookup and the blocking wait both run inside call(), on the worker
                    // the callable is submitted to, not on the caller's thread.
                    P2PChannel channel = ((ChannelRegistry2) handler).getChannel(channelName);
                    ChannelConfig channelConfig = ChannelConfigProvider.getInstance(handler);
                    if (channel != null ) {
                        // Timeout and its unit are looked up per channel name from the
                        // ChannelConfig tied to the same context.
                        channel.waitForResponseWithParams(channelConfig.getTimeout(channelName),
                                channelConfig.getTimeUnit(channelName),
                                paramsCount, params);
                    }
                    // The result is the channel object itself, so the caller reads the response
                    // from it; an unknown channel name is not an error and yields a null result.
                    return toPair(requestId, channel);
                }


            }, "fetchDetailsFromP2PChannelUsingQuery");
        }
        throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
    }

    @SuppressLint("ApplySharedPref")
    @VisibleForTesting
    public void clearTrustedKeys() {
        // Removes the stored allow list from both places it is kept, the SDK default storage and
        // the "signature_prefs" file. commit() is synchronous, so the keys are gone before this
        // returns; every failing path of updateTrustedKeys relies on that.
        SDKContext sdkContext = SdkContextHolder.getContext();
        SharedPreferences localPreference = sdkContext.getContext()
                .getSharedPreferences("signature_prefs", Context.MODE_PRIVATE);
        sdkContext.getDefaultStorage().edit().remove("trustedKeys").commit();
        localPreference.edit().remove("trustedKeys").commit();
    }

    /**
     * Executes the task to accept the EULA.
     * You should call fetchEulaStatus first to retrieve the antiphishing data to send to this method.
     * @param requestId a unique id used to identify the request.
     * @param antiPhishingDataFromFetchRequest the antiphishing data retrieved from calling fetchEulaStatus.
     * @param resultCallback a callback to return the status and result of the request.
     * @throws LanriLorSDKException if the context is not initialized or the server URL is not validated.
     */
    public void acceptEula(
            final int requestId,
            final long antiPhishingDataFromFetchRequest,
            final ResultCallback resultCallback) throws LanriLorSDKException {
        // Both precondition checks run on the caller's thread, so a missing init or unvalidated
        // server throws to the caller and nothing is submitted.
        if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }
        if (TextUtils.isEmpty(sdkDataModel.getHostname())) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
        }
        SdkContextCallable.submit(new SdkContextCallable(resultCallback) {
            @Override
            public Pair<Integer, Object> call() throws Exception {
                String platform = SdkContextHolder.getContext().getContext().getPackageName();
                String deviceId = LanriLorDevice.getAwDeviceUid(SdkContextHolder.getContext().getContext());
                // The message carries the package name, stored hostname, device uid, the
                // anti-phishing value from fetchEulaStatus and the stored secret.
                final AcceptEulaMessage acceptEulaMessage = new AcceptEulaMessage("",
                        platform, sdkDataModel.getHostname(), deviceId, antiPhishingDataFromFetchRequest,
                        sdkDataModel.getSecret());
                final TaskResult taskResult = new AcceptEulaTask(SdkContextHolder.getContext().getContext(),
                        acceptEulaMessage).execute();
                // Success clears the EULA-required flag that fetchEulaStatus sets; the payload is
                // returned as its string form.
                if (taskResult.isSuccess()) {
                    sdkDataModel.setEulaRequired(false);
                    return toPair(requestId, taskResult.getPayload().toString());
                } else if (taskResult.getResultCode() == 1) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                } else {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_ACCEPT_EULA_FAILED);
                }
            }
        });
    }

    public void fetchFromP2PChannel(final int requestId, final Context handler, final ResultCallback resultCallback, final String channelName) throws LanriLorSDKException{
        // Uses the channel's configured retry count as paramsCount and no params. The TaskFuture
        // from fetchP2PChannelDetails is dropped, so callers of this method see the outcome only
        // through resultCallback.
        fetchP2PChannelDetails(requestId, handler, resultCallback, channelName,
                ChannelConfigProvider.getInstance(handler).getRetryCount(channelName), null);
    }

    /**
     * To fetch user information
     * @param requestId         a unique id used to identify the request.
     * @param context the calling app context.
     * @param serverUrl the console server URL.
     * @param prefix the prefix of the HMAC header
     * @param authType authentication type
     * @param payload data used to build the HMAC header.
     * @param resultCallback a callback to return the status and result of the request.
     */
    public void fetchUserInformation(final int requestId,
                                     final Context context,
                                     final String serverUrl,
                                     final long authType,
                                     final String prefix,
                                     final byte[] payload,
                                     final ResultCallback resultCallback) {
        // Unlike several methods below, every argument and state check happens inside call(), so
        // bad input is reported as an exception from the callable rather than thrown to the
        // caller.
        SdkContextCallable.submit(new SdkContextCallable(resultCallback) {

            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException {
                UserInformationMessage.UserDetails userDetails = null;
                // Rejects an empty URL, a missing context or callback, an all-zero payload, or an
                // IDLE SDK context; a connectivity check follows only when these pass.
                if (TextUtils.isEmpty(serverUrl) || context == null || resultCallback == null ||
                        ByteArrayUtils.isAllZero(payload) || SdkContextHolder.getContext().getState() == SDKContext.State.IDLE)
                    throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
                else if(!NetworkUtility.isNetworkConnected(context)){
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                // The header is built from the payload as body, the calling app's package name as
                // key and the prefix argument as the algorithm value.
                HMACHeader.HMACHeaderBuilder hmacHeaderBuilder = new HMACHeader.HMACHeaderBuilder();
                hmacHeaderBuilder.withBody(payload);
                hmacHeaderBuilder.withKey(context.getPackageName());
                hmacHeaderBuilder.withAlgorithm(prefix);

                HMACHeader hmacHeader = hmacHeaderBuilder.build();

                UserInformationMessage userInformationMessage = new UserInformationMessage(authType, serverUrl, hmacHeader);
                // A MalformedURLException from an unusable serverUrl is reported as a server
                // communication failure.
                try {
                    userInformationMessage.send();
                } catch (MalformedURLException e) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }

                // Only HTTP 200 counts as success; any other status throws, and no details are
                // returned.
                if (userInformationMessage.getResponseStatusCode() == HttpURLConnection.HTTP_OK) {
                    userDetails = userInformationMessage.getUserDetails();
                    // An empty email in the response leaves any previously stored email untouched.
                    if (!TextUtils.isEmpty(userDetails.email)) {
                        sdkDataModel.setEmail(userDetails.email);
                    }
                    Logger2.debug(TAG, "SITHFetch user information success");
                } else {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }
                return toPair(requestId, userDetails);
            }
        });
    }

    /**
     * Fetches auto-discovery pins and caches them locally
     * @param requestId a unique id used to identify the request.
     * @param context the calling app context.
     * @param domain a non-empty value is required.
     * @param resultCallback a callback to return the status and result of the request.
     * @throws LanriLorSDKException if the context is not initialized or an argument is invalid.
     */
    public void fetchAutoDiscoveryPins(final int requestId,
                                       final Context context,
                                       final String domain,
                                       final ResultCallback resultCallback) throws LanriLorSDKException {

        // Init state and arguments are checked on the caller's thread; the network check is
        // deferred to call().
        if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        if (TextUtils.isEmpty(domain) || context == null ||
                resultCallback == null) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }
        SdkContextCallable.submit(new SdkContextCallable(resultCallback) {

            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException {
                // Fixed to true; when call() returns at all, pins were fetched.
                Object result = true;
                if(!NetworkUtility.isNetworkConnected(context)){
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                // Pins come from the SDK context's pinning manager; the context argument is only
                // used for the connectivity check.
                SslPinningManager adManager = SdkContextHolder.getContext().getSslPinningManager();

                Logger2.info(TAG, "fetching pins from auto-discovery");

                // A false return from fetchFromDS aborts with SDK_CERT_PINNING_FAILED, so the
                // callback never sees a false result from this method.
                if (!adManager.fetchFromDS()) {
                    Logger2.error(TAG, "fetching initial pins from trust service failed");
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CERT_PINNING_FAILED);
                }

                return toPair(requestId, result);
            }
        });
    }

    public void fetchSupportSettings(final int requestId,
                                       final Context context,
                                       final String hostname,
                                       final String groupId,
                                       final ResultCallback resultCallback){
        SdkContextCallable.submit(new SdkContextCallable(resultCallback) {
            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException {
                // All checks run on the worker, including the IDLE check, so invalid arguments
                // surface through the callable.
                if (
                        TextUtils.isEmpty(hostname) ||
                                TextUtils.isEmpty(groupId) ||
                                context == null ||
                                resultCallback == null ||
                                SdkContextHolder.getContext().getState() == SDKContext.State.IDLE
                ) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
                } else if (!NetworkUtility.isNetworkConnected(context)) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }

                // A secure channel must already be configured; without it the request is never
                // sent and a communication failure is reported.
                ChannelSettings channelSettings = new SecureChannelSettings().getSecureChannelConfig(context);

                if (channelSettings == null || !channelSettings.isConfigured()) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }

                SupportSettingsMessage supportSettingsMessage = new SupportSettingsMessage(hostname, groupId);
                // The support-settings message is wrapped in a SecureMessage; the status code is
                // read from the wrapper and the support info from the inner message after the
                // wrapper has sent it.
                BaseMessage message = new SecureMessage(channelSettings, supportSettingsMessage);

                try {
                    message.send();
                } catch (MalformedURLException e) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }

                if (message.getResponseStatusCode() == HttpURLConnection.HTTP_OK) {
                    return toPair(requestId, supportSettingsMessage.getSupportInfo());
                }else {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }
            }
        });
    }

    public void registerHmac(
            final int requestId,
            final Context context,
            final String userName,
            final String secret,
            final String prefix,
            final byte[] payload,
            final String url,
            final ResultCallback resultCallback) {
        // No state or argument checks are made here; ValidateMasterHmacTask receives every input
        // as given and decides the outcome.
        SdkContextCallable.submit(new SdkContextCallable(resultCallback){

            @Override
            public Pair<Integer, Object> call() throws Exception {
                TaskResult taskResult = new ValidateMasterHmacTask(
                        context,
                        userName,
                        secret,
                        prefix,
                        payload,
                        url
                ).execute();
                // Success returns the task payload as a string; code 1 means no network and any
                // other failure becomes SDK_MASTER_HMAC_REGISTER_FAILED.
                if (taskResult.isSuccess()) {
                    return toPair(requestId, taskResult.getPayload().toString());
                } else if (taskResult.getResultCode() == 1) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                } else {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_MASTER_HMAC_REGISTER_FAILED);
                }
            }
        });
    }

    public void unEnrollConsole(
            final int requestId,
            final Context context,
            final String hostname,
            final String groupId,
            final byte[] payload,
            final ResultCallback resultCallback) {
        SdkContextCallable.submit(new SdkContextCallable(resultCallback) {
            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException {
                // Same validation as fetchUserInformation plus a required hostname and group id,
                // all evaluated on the worker.
                if (TextUtils.isEmpty(hostname) ||
                            TextUtils.isEmpty(groupId) ||
                            context == null ||
                            resultCallback == null ||
                            ByteArrayUtils.isAllZero(payload) ||
                            SdkContextHolder.getContext().getState() == SDKContext.State.IDLE)
                    throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
                else if (!NetworkUtility.isNetworkConnected(context)) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                }
                // The HMAC header uses the payload as body, the package name as key and the group
                // id as the algorithm value; the group id is also passed to the message itself.
                HMACHeader.HMACHeaderBuilder hmacHeaderBuilder = new HMACHeader.HMACHeaderBuilder();
                hmacHeaderBuilder.withBody(payload);
                hmacHeaderBuilder.withKey(context.getPackageName());
                hmacHeaderBuilder.withAlgorithm(groupId);
                HMACHeader hmac = hmacHeaderBuilder.build();
                UnEnrollConsoleMessage message = new UnEnrollConsoleMessage(hostname, hmac, groupId);

                try {
                    message.send();
                } catch (MalformedURLException e) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }

                // Only HTTP 200 succeeds, with Boolean true as the result.
                if (message.getResponseStatusCode() == HttpURLConnection.HTTP_OK) {
                    Object result = true;
                    return toPair(requestId, result);
                } else {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }
            }
        });
    }

    /**
     * Checks if the network is active and proceeds with auto-discovery if it is
     *
     * @param requestId        a unique id used to identify the request.
     * @param context          the calling app context.
     * @param hmacPrefix       the hmac header prefix.
     * @param hmacKey          the master hmac key.
     * @param resultCallback   a callback to return the status and result of the request.
     * @throws LanriLorSDKException if the context is not initialized or an argument is invalid.
     */
    public void checkNetworkAndPolicy(
            final int requestId,
            final Context context,
            final String hmacPrefix,
            final byte[] hmacKey,
            final ResultCallback resultCallback) throws LanriLorSDKException {

        // IDLE state and arguments are checked on the caller's thread before anything is
        // submitted.
        if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        if (TextUtils.isEmpty(hmacPrefix) || ByteArrayUtils.isAllZero(hmacKey) ||
                context == null || resultCallback == null) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }
        SdkContextCallable.submit(new SdkContextCallable(resultCallback) {

            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException {
                // Defaults to false so that being offline is reported as a normal false result,
                // not as SDK_CONTEXT_NO_NETWORK as in most other methods.
                Object result = false;

                if (NetworkUtility.isNetworkConnected(context)) {
                    // When online, the result is whatever fetchFromAD returns on the SDK context's
                    // pinning manager.
                    result = SdkContextHolder.getContext().getSslPinningManager().fetchFromAD();
                }
                return toPair(requestId, result);
            }
        });
    }

    /**
     * To fetch the Eula status
     * You do not have permission to call this method if the context is not initialized and IDLE
     * You do not have permission to call this method if the console url has not been validated
     * @param requestId        a unique id used to identify the request.
     * @param resultCallback   a callback to return the status and result of the request.
     * @throws LanriLorSDKException if the context is not initialized or the server URL is not validated.
     */
    public void fetchEulaStatus(
            final int requestId,
            final ResultCallback resultCallback) throws LanriLorSDKException {
        if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }
        if (TextUtils.isEmpty(sdkDataModel.getHostname())) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
        }
        SdkContextCallable.submit(new SdkContextCallable(resultCallback) {
            @Override
            public Pair<Integer, Object> call() throws Exception {
                FetchEulaMessage.EulaContent eulaContent = null;
                String platform = SdkContextHolder.getContext().getContext().getPackageName();
                String deviceId = LanriLorDevice.getAwDeviceUid(SdkContextHolder.getContext().getContext());
                // Both messages are built from the same package name, hostname, device uid and
                // secret; FetchEulaTask receives both.
                final CheckEulaMessage checkEulaMessage = new CheckEulaMessage("",
                        platform, sdkDataModel.getHostname(),
                        deviceId,
                        sdkDataModel.getSecret());
                final FetchEulaMessage fetchEulaMessage = new FetchEulaMessage("",
                        platform, sdkDataModel.getHostname(),
                        deviceId,
                        sdkDataModel.getSecret());
                final TaskResult taskResult = new FetchEulaTask(SdkContextHolder.getContext().getContext(),
                        checkEulaMessage, fetchEulaMessage).execute();
                if (taskResult.isSuccess()) {
                    // When the task reports code 54, the stored EULA data and its flag are left
                    // unchanged and the callback receives null. sdkDataModel.markEulaChecked() still runs in
                    // both cases.
                    if (taskResult.getResultCode() != 54) {
                        sdkDataModel.setEulaInfo((FetchEulaMessage.EulaContent) taskResult.getPayload());
                        sdkDataModel.setEulaRequired(true);
                    }
                    // Runs on every successful fetch, including code 54, so the check is recorded
                    // even when no EULA content is stored.
                    sdkDataModel.markEulaChecked();
                    // The payload is cast to EulaContent only when the code is not 54.
                    if (taskResult.getResultCode() == 54) {
                        eulaContent = null;
                    } else {
                        eulaContent =  (FetchEulaMessage.EulaContent) taskResult.getPayload();
                    }
                    return toPair(requestId, eulaContent);
                } else if (taskResult.getResultCode() == 1) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                } else {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_EULA_FETCH_FAILED);
                }
            }
        });
    }

    public void initSdkManager(final int requestId,
                               final ResultCallback resultCallback,
                               final Context context) {
        // No state check: SDKManager.init runs on the worker and its exception is logged and
        // rethrown unchanged to the callable.
        SdkContextCallable.submit(new SdkContextCallable(resultCallback) {
            @Override
            public Pair<Integer, Object> call() throws Exception {
                final SDKManager sdkManager;
                try {
                    sdkManager = SDKManager.init(context);
                } catch (LanriLorSDKException e) {
                    Logger2.error(TAG, "Error in sdk manager init.", e);
                    throw e;
                }
                return toPair(requestId, sdkManager);
            }
        });
    }

    /**
     * Only the hostname is checked up front; there is no IDLE check, unlike acceptEula and
     * fetchEulaStatus.
     */
    public void authenticate(final int requestId, final ConfigHolder configHolder, final ResultCallback resultCallback) throws LanriLorSDKException {
        if (TextUtils.isEmpty(sdkDataModel.getHostname())) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
        }
        SdkContextCallable.submit(new SdkContextCallable(resultCallback) {
            @Override
            public Pair<Integer, Object> call() throws Exception {
                // Whether authentication is required is read from the model when call() runs and
                // passed to the task.
                boolean anchor = sdkDataModel.isAuthRequired();
                Context context = SdkContextHolder.getContext().getContext();
                // The group id is sent only while the model is not yet initialized; once it is, an
                // empty string is sent instead.
                String groupId = sdkDataModel.isInitialized() ? "" : sdkDataModel.getGroupId();
                TaskResult taskResult = new ValidateCredentialsTask(context, configHolder.settings,
                        configHolder.getType(), sdkDataModel.getHostname(), groupId, anchor).execute();
                // The payload is read before the success test because the failure branch casts it
                // to an AuthStatusCode.
                Object result = taskResult.getPayload();
                if (taskResult.isSuccess()) {
                    return toPair(requestId, taskResult.getPayload());
                } else if (taskResult.getResultCode() == 1) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                } else if (taskResult.getResultCode() == 58) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                } else if (taskResult.getResultCode() == 73) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CERT_PINNING_FAILED);
                } else {
                    AuthenticationResponse.AuthStatusCode code = (AuthenticationResponse.AuthStatusCode) result;
                    // An UNKNOWN_ERROR status combined with a stored
                    // "MDMEnrollmentInternalServerError" flag of true is reported as
                    // SDK_UDID_UPGRADE_ERROR; every other status is converted by
                    // AuthStatusCode.toException.
                    if (SdkContextHolder.getContext().getDefaultStorage()
                            .getBoolean("MDMEnrollmentInternalServerError", false) && code == AuthenticationResponse.AuthStatusCode.UNKNOWN_ERROR) {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_UDID_UPGRADE_ERROR);
                    }
                    throw AuthenticationResponse.AuthStatusCode.toException(code);
                }
            }
        });
    }


    /**
     * Executes the task to check server email
     * @param requestId a unique id used to identify the request.
     * @param emailString the email address to check.
     * @param resultCallback a callback to return the status and result of the request.
     * @throws LanriLorSDKException if the context is not initialized.
     */
    public void checkEmail(
            final int requestId,
            final String emailString,
            final ResultCallback resultCallback) throws LanriLorSDKException {
        // Only the init state is checked; the email string is passed to EmailAutoDiscoverTask
        // without any local validation.
        if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }
        SdkContextCallable.submit(new SdkContextCallable(resultCallback) {
            @Override
            public Pair<Integer, Object> call() throws Exception {
                TaskResult taskResult = new EmailAutoDiscoverTask(SdkContextHolder.getContext().getContext(), emailString).execute();
                // Any failure other than no network is reported as an invalid email.
                if (taskResult.isSuccess()) {
                    return toPair(requestId, taskResult.getPayload());
                } else if (taskResult.getResultCode() == 1) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                } else {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_EMAIL_NOT_VALID);
                }
            }
        });
    }

    public void validateGroupId(final int requestId,
                                @NonNull final String hostUrl,
                                @NonNull  final String groupId,
                                @NonNull final ResultCallback resultCallback) throws LanriLorSDKException {
        // State and both strings are checked on the caller's thread; the two network steps run in
        // call().
        if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        } else if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(groupId)) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }
        SdkContextCallable.submit(new SdkContextCallable(resultCallback) {
            @Override
            public Pair<Integer, Object> call() throws Exception {
                String url;
                // First step: resolve hostUrl to a server URL. The payload's string is taken even
                // when the task failed, because a failed resolution can still supply a URL.
                TaskResult taskResult = new ServerResolutionTask(SdkContextHolder.getContext().getContext(), hostUrl).execute();
                url = taskResult.getPayload().toString();

                // A failed resolution with code 1 means no network; otherwise an empty URL ends
                // the flow with SDK_CONTEXT_URL_NOT_VALID.
                if (!taskResult.isSuccess() && taskResult.getResultCode() == 1) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                } else if (TextUtils.isEmpty(url)) {
                    Logger2.debug(TAG, "SITHURL resolution failed");
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_URL_NOT_VALID);
                }   else {
                    // Remembers whether resolution succeeded, so a later group-id failure can be
                    // blamed on the URL instead.
                    boolean isADSuccess = taskResult.isSuccess();
                    taskResult = new ValidateGroupIdTask(SdkContextHolder.getContext().getContext(), new ValidateGroupIdMessage(url, groupId)).execute();
                    if (taskResult.isSuccess()) {
                        // The only place in this class that stores the hostname and group id,
                        // which acceptEula, fetchEulaStatus, authenticate and configure require.
                        sdkDataModel.setHostname(url);
                        sdkDataModel.setGroupId(groupId);
                        return toPair(requestId, url);
                    } else if (taskResult.getResultCode() == 1) {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                    } else if (taskResult.getResultCode() == 30) {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_CERT_PINNING_FAILED);
                    } else {
                        // Other failures depend on step one. Example: resolution fails with a
                        // non-network code but still returns a URL, then group validation fails
                        // with code 7: the result is SDK_CONTEXT_URL_NOT_VALID. Had resolution
                        // succeeded, it would be SDK_CONTEXT_GROUP_VALIDATION_FAILED.
                        if (!isADSuccess) {
                            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_URL_NOT_VALID);
                        } else {
                            Logger2.debug(TAG, "SITHGroup ID validation failed");
                            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_GROUP_VALIDATION_FAILED);
                        }
                    }
                }

            }
        });
    }

    public void configure(final int requestId,
                             final boolean privateDir,
                             final FetchScheduleProvider fetchScheduleProvider,
                             final ResultCallback resultCallback) {
        SdkContextCallable.submit(new SdkContextCallable(resultCallback){
            @Override
            public void onSuccess(final Pair<Integer, Object> result) {
                super.onSuccess(result);
                ((SdkContextImpl)SdkContextHolder.getContext()).setState(SDKContext.State.CONFIGURED);
            }

            @Override
            public Pair<Integer, Object> call() throws Exception {
                // Checked on the worker, so these precondition failures reach the callable rather
                // than the caller.
                if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
                } else if (TextUtils.isEmpty(sdkDataModel.getHostname())) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
                }
                String packageName = SdkContextHolder.getContext().getContext().getPackageName();

                // SDK settings are fetched before app settings. If this throws, app settings are
                // not fetched and the state stays as it was. The package name is passed as the
                // appVersion argument, and signature checking is set to true so the settings are
                // saved.
                fetchSdkSettings(fetchScheduleProvider, privateDir, packageName, true);

                fetchAppSettings(fetchScheduleProvider, privateDir);
                // The result handed back is the SDK context itself.
                return toPair(requestId, SdkContextHolder.getContext());
            }
        });
    }

    /**
     * Blocks the calling thread while the task runs; configure calls it from its worker.
     */
    public void fetchAppSettings(final FetchScheduleProvider provider, final boolean isPrivate) throws LanriLorSDKException {
        // Get app config
        Logger2.debug(TAG, "SITHFetching app settings");
        // The config type and version come from the provider, and isPrivate is passed through
        // unchanged.
        final TaskResult taskResult = new AppSettingsFetchTask(SdkContextHolder.getContext().getContext(), provider.getApplicationConfigType(), provider.getApplicationConfigVersion(),
                isPrivate).execute();
        if (taskResult.isSuccess()) {
            Logger2.info(TAG, "SITHFetching App Setting successful");
            String appSettings = taskResult.getPayload().toString();
            // A successful fetch is still not saved when the result code is 33 or the payload
            // equals the "Unable to fetch settings" marker, compared ignoring case; neither case
            // throws.
            if (taskResult.getResultCode() != 33 && !"Unable to fetch settings".equalsIgnoreCase(appSettings)) {
                sdkDataModel.saveAppSettings(appSettings);
            }
        } else if (taskResult.getResultCode() == 1) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
        } else {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_FETCH_APP_SETTING);
        }
    }

    /**
     * Blocks on the calling thread. The checkPackageSignature flag only decides whether fetched
     * settings are saved; no signature check happens in this method.
     */
    public void fetchSdkSettings(final FetchScheduleProvider provider, final boolean isPrivate, final String appVersion, final boolean checkPackageSignature) throws LanriLorSDKException {
        Logger2.debug(TAG, "SITHFetching SDK settings");
        TaskResult taskResult;
        taskResult = new SdkSettingsTask(SdkContextHolder.getContext().getContext(), isPrivate, provider.getSDKConfigType(), appVersion).execute();
        if (taskResult.isSuccess()) {
            Logger2.info(TAG, "SITHFetching SDK Setting successful");
            String sdkSettings = taskResult.getPayload().toString();
            // Empty payloads and the "Unable to fetch settings" marker are never saved, even on
            // success.
            if (!TextUtils.isEmpty(sdkSettings) && !"Unable to fetch settings".equalsIgnoreCase(sdkSettings)) {
                if (checkPackageSignature) {
                    sdkDataModel.saveSdkSettings(sdkSettings);
                }
            }
        }
        else if (provider.requiresSDKSettings()) {
            if (taskResult.getResultCode() == 1) {
                throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
            } else {
                throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_FETCH_SDK_SETTING);
            }
        }
    }
    public void initialize(final InitParams initParams) throws LanriLorSDKException{

        SDKContext sdkContext = SdkContextHolder.getContext();
        try {
            // Start-up runs only from IDLE, so a second call on a started context skips straight
            // to the configuration check below.
            if (sdkContext.getState() == SDKContext.State.IDLE) {
                Logger2.verbose(TAG, "initialize sdk context manager");
                // A key manager takes priority; otherwise a non-empty password is tried; otherwise
                // the context starts with no key data.
                if (initParams.getKeyManager() != null) {
                    sdkContext.initializeWithConfig(initParams.getAwAppContext(), initParams.getKeyManager());
                } else if (!ArrayUtils2.isEmpty(initParams.getPassword())) {
                    try {
                        sdkContext.startWithKeyData(initParams.getAwAppContext(), initParams.getPassword());
                    } catch (final SDKContextException sdkContextException) {
                        sdkContext.initialize(initParams.getAwAppContext());
                    }
                } else {
                    sdkContext.initialize(initParams.getAwAppContext());
                }
            }
        } catch (Exception ex) {
            Logger2.error(TAG, "Fatal error when initializing sdk " + ex.getMessage(), ex);
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE);
        }

        // An empty encoded store after initialization fires the INITIALIZATION_ERROR destroy
        // event before throwing, even if the context was initialized by an earlier call.
        if (TextUtils.isEmpty(sdkContext.getConfiguration().encodeToBase64())){
            Logger2.error(TAG, "initialize() failed SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE");
            SdkContextHolder.getContext().shouldDestroy(DestroyPolicy.Event.INITIALIZATION_ERROR);
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE);
        } else {
            Logger2.info(TAG, "initialize() success");
        }
    }

    /**
     * Moves the stored host, group id, console version, user name and user id
     * over to freshly initialized keys.
     * @param requestId a unique id used to identify the request.
     * @param previousStateCode the previous context state code.
     * @param resultCallback a callback to return the status and result of the request.
     * @return true if the previousStateCode is 0 and the migration was started. Otherwise false
     * @throws LanriLorSDKException if the context is not initialized.
     */
    public boolean migrateLegacyPreferences(final int requestId, final int previousStateCode, final ResultCallback resultCallback) throws LanriLorSDKException {
        // The init-state check happens on the caller's thread even when the migration itself is
        // skipped.
        if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }
        // A non-zero previous state only records framework version 21 and returns false; nothing
        // is submitted and the callback is never called.
        if (previousStateCode != 0) {
            sdkDataModel.setFrameworkVersion(21);
            return false;
        }
        SdkContextCallable.submit(new SdkContextCallable(resultCallback) {
            @Override
            public Pair<Integer, Object> call() throws Exception {
                SharedPreferences sharedPreferences = SdkContextHolder.getContext().getDefaultStorage();
                // Keys are cleared first, so the stored values read below are loaded before new
                // keys are created and then written back.
                SecureKeyRegistry.clearKeys();
                //We clear the keys to remove everything from earlier
                if (TextUtils.isEmpty(sharedPreferences.getString("host", ""))) {
                    SecureKeyRegistry.initKeys();
                    return toPair(requestId, null);
                }

                String hostname = sharedPreferences.getString("host", "");
                String groupId = sharedPreferences.getString("groupId", "");
                String version = sharedPreferences.getString("console_version", "");
                String userName = sharedPreferences.getString("username", "");
                long userId = sharedPreferences.getLong("userId", 0);

                // The host is committed empty before initKeys. If the process stops before the
                // second commit below, the next run sees an empty host and takes the no-host
                // branch.
                sharedPreferences.edit().putString("host", "").commit();
                SecureKeyRegistry.initKeys();

                // Only non-empty strings and a non-zero userId are written back, so a userId of 0
                // is treated as absent.
                SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
                if (!TextUtils.isEmpty(hostname)) {
                    prefsEditor.putString("host", hostname);
                }
                if (!TextUtils.isEmpty(groupId)) {
                    prefsEditor.putString("groupId", groupId);
                }

                if (!TextUtils.isEmpty(version)) {
                    prefsEditor.putString("console_version", version);
                }

                if (!TextUtils.isEmpty(userName)) {
                    prefsEditor.putString("username", userName);
                }

                if (userId != 0) {
                    prefsEditor.putLong("userId", userId);
                }
                prefsEditor.commit();

                // The framework version is recorded only after the re-keyed values are committed;
                // the result handed back is the data model.
                sdkDataModel.setFrameworkVersion(21);

                return toPair(requestId, sdkDataModel);
            }
        });
        return true;
    }

    /**
     * This method will fetch the details from the P2P channels.
     * This will return true if the P2P query call is successful else false.
     * @param handler  the appropriate context to send the p2p message.
     * @param channelName  channel id used to open the channel and make a request.
     * @param paramsCount the parameter count passed to the channel.
     * @param params the query parameters passed to the channel.
     * @return true if the channel was found and queried.
     * @throws LanriLorSDKException if the context does not hold p2p channels.
     */
    @WorkerThread
    public boolean fetchFromP2PChannelSynchronous(final Context handler, final String channelName,
                                                  final int paramsCount, final String[] params)
            throws LanriLorSDKException {
        // Same channel lookup as fetchP2PChannelDetails, but it blocks the calling thread, and a
        // context without channels throws to the caller.
        if (!(handler instanceof ChannelRegistry2)) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }
        try {
            P2PChannel channel = ((ChannelRegistry2) handler).getChannel(channelName);
            ChannelConfig channelConfig = ChannelConfigProvider.getInstance(handler);
            // Returns true only when the channel exists and the wait returns normally; an unknown
            // channel or any exception (logged) gives false.
            if(channel != null) {
                channel.waitForResponseWithParams(channelConfig.getTimeout(channelName),
                        channelConfig.getTimeUnit(channelName),
                        paramsCount, params);
                return true;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "fetch from P2PChannelSynchronous failed ");
        }
        return false;
    }

    @VisibleForTesting
    public boolean isThirdPartySignature(final String trustedKey) {
        try {
            // Trusted keys are base64 strings without line wraps; malformed input makes decode
            // throw, which is caught, logged and turned into false.
            byte[] convertedKey = Base64.decode(trustedKey, Base64.NO_WRAP);
            return PackageSignatureCheckUtility.INSTANCE.isThirdPartySDKListedSignature(convertedKey);
        } catch (final Exception exception) {
            Logger2.error(TAG, exception.getMessage());
        }
        return false;
    }

    @VisibleForTesting
    public boolean updateTrustedKeys(final String settings, final Context context) {
        // Empty settings wipe both stored allow lists rather than keeping old ones.
        if (TextUtils.isEmpty(settings)) {
            clearTrustedKeys();
            return false;
        }

        SDKContext sdkContext = SdkContextHolder.getContext();
        // Here "signature_prefs" is opened from the passed context, while clearTrustedKeys opens
        // it from the SDK context.
        SharedPreferences localPreference = context.getSharedPreferences("signature_prefs", Context.MODE_PRIVATE);
        try {
            // Settings must be a JSON object with a "trustedKeys" array; a parse failure, missing
            // key or non-string entry lands in the JSONException branch.
            JSONArray customSdkTrustedKeys = new JSONObject(settings).getJSONArray("trustedKeys");
            JSONArray validTrustedKeys = new JSONArray();
            boolean editLocalResult;
            boolean editCommonResult;
            if (customSdkTrustedKeys != null) {
                // Only non-empty entries that isThirdPartySignature accepts are kept. Example:
                // ["a", "", "b"] where only "b" is listed stores ["b"]; if none pass, "[]" is
                // stored and the method still returns true.
                for (int i = 0; i < customSdkTrustedKeys.length(); ++i) {
                    String singleTrustedKey = customSdkTrustedKeys.getString(i);
                    if (!TextUtils.isEmpty(singleTrustedKey) && isThirdPartySignature(singleTrustedKey)) {
                        validTrustedKeys.put(singleTrustedKey);
                    }
                    else {
                        Logger2.verbose(TAG, "invalid signature from custom settings");
                    }
                }
                // The same filtered array string is written to both stores, keeping them in step.
                editLocalResult = sdkContext.getDefaultStorage().edit().putString("trustedKeys", validTrustedKeys.toString()).commit();
                editCommonResult = localPreference.edit().putString("trustedKeys", validTrustedKeys.toString()).commit();
            }
            else {
                clearTrustedKeys();
                return false;
            }

            // Success needs both commits; the cache is cleared only then so lookups see the new
            // list. If either commit fails, both stores are wiped and false is returned.
            if (editLocalResult && editCommonResult) {
                ServiceSecurity.clearCache();
                Logger2.info(TAG, "sdk allow list keys updated");
                return true;
            }

            clearTrustedKeys();
            return false;
        } catch (final JSONException jsonException) {
            // A parse failure is reported as a preference error before both stores are cleared.
            ReportAdapterUtil.reportPreferenceError(context, PreferenceErrorListener.PreferenceErrorCode.CUSTOM_SETTINGS_PARSE_FAILURE);
            clearTrustedKeys();

            return false;
        }
    }

    /**
     * Asynchronously fetches the console status for the given hostUrl
     * @param requestId a unique id used to identify the request.
     * @param context the calling app context.
     * @param hostUrl the console server URL.
     * @param groupId the group id, must not be empty.
     * @param resultCallback a result callback containing the status code and the result.
     * @throws LanriLorSDKException Throws LanriLorSDKException if the supplied arguments are invalid.
     */
    public void checkConsoleStatus(final int requestId, final Context context,
                                                  final String hostUrl, final String groupId,
                                                  final ResultCallback resultCallback) throws LanriLorSDKException {
        // Arguments are checked on the caller's thread; there is no init-state check for this
        // method.
        if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(groupId) || context == null || resultCallback == null) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        } else {
            SdkContextCallable.submit(new SdkContextCallable(resultCallback) {
                @Override
                public Pair<Integer, Object> call() throws LanriLorSDKException {

                    if (!NetworkUtility.isNetworkConnected(context)) {
                        throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                    }

                    MDMStatusV1Message.Response response = null;
                    try {

                        // The first argument is an empty string; a null response is allowed and is
                        // passed on as the result.
                        response = EnrollmentStatusUtil.fetchMdmStatus("", hostUrl, context);

                        // The app-support check runs only for an enrolled device with app status
                        // enabled; an app marked not supported fails with SDK_APP_NOT_SUPPORTED.
                        // Every other case proceeds.
                        if (response != null && response.enrollmentStatus == MDMStatusV1Message.Response.EnrollmentStatus.Enrolled) {
                            if(AppStatusHelper.isAppStatusEnabled()){
                                AppStatusInfo appStatusInfo = AppStatusHelper.fetchAppStatus(context);
                                if (appStatusInfo != null && appStatusInfo.getAppStatus() == AppStatus.AppNotSupported) {
                                    throw new LanriLorSDKException(SDKStatusCode.SDK_APP_NOT_SUPPORTED);
                                }
                            }
                        }else{
                            Logger2.info(TAG, "allow app to proceed");
                        }
                    } catch (IllegalArgumentException ex) {
                        Logger2.error(TAG, "Unable to fetch console status", ex);
                        throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                    }
                    return toPair(requestId, response);
                }
            });
        }
    }

    /**
     * Fetches enrollment status for the logged-in user
     * @param requestId a unique id used to identify the request.
     * @param resultCallback a callback to return the status and result of the request.
     */
    public void fetchEnrollmentStatus(
            final int requestId,
            final ResultCallback resultCallback) {
        // No state or argument checks: the stored hostname and group id, device uid and package
        // name go straight to LoginTypeCheckTask.
        SdkContextCallable.submit(new SdkContextCallable(resultCallback) {

            @Override
            public Pair<Integer, Object> call() throws Exception {
                SDKContext context = SdkContextHolder.getContext();
                final TaskResult taskResult = new LoginTypeCheckTask(context.getContext(), sdkDataModel.getHostname(),
                        sdkDataModel.getGroupId(), LanriLorDevice.getAwDeviceUid(context.getContext()),
                        context.getContext().getPackageName()).execute();
                if (taskResult.isSuccess()) {
                    // The result wraps the task's own result code with the payload string, so the
                    // caller can tell which successful outcome the task reported.
                    return toPair(requestId, new Pair<>(taskResult.getResultCode(), taskResult.getPayload().toString()));
                } else if (taskResult.getResultCode() == 1) {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                } else {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED);
                }
            }
        });
    }

    public boolean isPackageValid(final String trustedKeysInJsonArray) {
        AppAccessPolicy policy = new AppAccessPolicy();
        SDKContext sdkContext = SdkContextHolder.getContext();
        // Runs only when the state is exactly INITIALIZED; in CONFIGURED or any other state it
        // returns false and stored keys are left untouched.
        if ((sdkContext.getState() == SDKContext.State.INITIALIZED)) {
            final Context context = sdkContext.getContext();
            final String callingPackageName = policy.getCallingPackageName(context);
            final PackageManager packageManager = context.getPackageManager();
            // Only an implicitly trusted calling package may replace the allow list; the return
            // value is then that of updateTrustedKeys.
            if (policy.isImplicitlyTrusted(callingPackageName, packageManager)) {
                return updateTrustedKeys(trustedKeysInJsonArray, context);
            }
        }
        return false;
    }

    public void registerSso(
            final int requestId,
            final ResultCallback resultCallback) throws LanriLorSDKException {
        // Only the init state is checked; the task takes just the application context.
        if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        SdkContextCallable.submit(new SdkContextCallable(resultCallback) {
            @Override
            public Pair<Integer, Object> call() throws Exception {
                final TaskResult taskResult = new SsoRegistrationTask(SdkContextHolder.getContext().getContext()).execute();

                // Success returns an empty string. Every failure, including no network, is
                // reported as SDK_CONTEXT_SSO_REGISTER_FAILED because result code 1 is not singled
                // out here.
                if (taskResult.isSuccess()) {
                    return toPair(requestId, "");
                } else {
                    throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_SSO_REGISTER_FAILED);
                }
            }
        });
    }
}
