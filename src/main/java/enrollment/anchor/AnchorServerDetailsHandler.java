/*
 * Copies server, group, device and user details from the anchor app's SDKManager onto the model
 * and then settles the authentication mode. process skips this only when the model is already
 * standAlone and has a hostname; otherwise initSdkManager delivers the SDKManager to onResult.
 * onResult first rejects DEVICE_OWNER_COPE enrollment unless the allowCopePersonalSideEnrollment
 * flag is set, then normalises and stores the host, queues GroupId and DeviceUid as pending
 * settings, sets the user id and calls resolveSsoMode. Initialization errors and the failing SSO
 * statuses share fallbackToStandAlone.
 */
package enrollment.anchor;

import android.text.TextUtils;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.AnchorAppEnrollmentState;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.SsoSessionReturnCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.LoginCallbacks;
import app.sdk.settings.ApplicationConfigProvider;
import app.sdk.settings.SettingFlags;
import app.util2.Reporter;

/**
 * Handler for fetching server details from the anchor app.
 * Falls back to standalone mode when the anchor app is unavailable and standalone mode is allowed.
 */
public class AnchorServerDetailsHandler extends HandlerChain implements SdkContextManager.ResultCallback {
    private static final String TAG = "FetchSrvDetailsAnchor";

    public SDKDataModel sdkDataModel;
    public LoginCallbacks loader;
    /**
     * When false, fallbackToStandAlone reports SDK_NO_ANCHOR_APP_FAILED instead of completing.
     */
    public boolean standAloneAllowed;
    public SdkContextManager.ResultCallback callback;


    public AnchorServerDetailsHandler(LoginCallbacks loader, SdkContextManager.ResultCallback callback, boolean standAloneAllowed) {
        this.loader = loader;
        this.standAloneAllowed = standAloneAllowed;
        this.callback = callback;
    }

    @Override
    public void onResult(int requestType, Object result) {
        SDKManager sdkManager = (SDKManager) result;

        try {
            // The app context must implement ApplicationConfigProvider; a ClassCastException from
            // this cast is not caught here.
            final ApplicationConfigProvider applicationConfigProvider = (ApplicationConfigProvider) loader.getAwAppContext();
            final SettingFlags applicationFlag = applicationConfigProvider.getFlags();
            boolean allowPersonalInDO = applicationFlag != null && applicationFlag.isFlagSet("allowCopePersonalSideEnrollment");
            AnchorAppEnrollmentState anchorAppEnrollmentStatus = sdkManager.getAnchorAppEnrollmentStatus();

            // A rejection ends the step through the outer callback without completing. An
            // exception while reading the status is only logged, and processing continues.
            if (anchorAppEnrollmentStatus == AnchorAppEnrollmentState.DEVICE_OWNER_COPE && !allowPersonalInDO) {
                callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_APP_NOT_ALLOWED_ON_COPE));
                return;
            }
        } catch (LanriLorSDKException anchorAppException) {
            Reporter.error(TAG, "Error retrieving enrollment status from Hub", anchorAppException);
        }

        try {
            String host = sdkManager.getServerName();
            int port = sdkManager.getServerPort();

            // An empty host leaves the hostname and the server source unchanged.
            if (!TextUtils.isEmpty(host)) {
                host = host.toLowerCase().trim();
                if (!host.startsWith("https://")) {
                    if (!host.startsWith("http://")) {
                        host = "https://" + host;
                    }
                }
                if (port > 0 && port != 443 && port != 80)
                    host += ":" + port;

                sdkDataModel.setHostname(host);
                sdkDataModel.setServerSource(SDKDataModel.ServerSource.ANCHOR);
            }

            String groupId = sdkManager.getGroupId();
            String deviceId = sdkManager.getSecureAppInfo().fetchDeviceIdentifier();
            // Empty values are not queued.
            if (!TextUtils.isEmpty(groupId)) {
                sdkDataModel.putPendingSetting("GroupId", groupId);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                sdkDataModel.putPendingSetting("DeviceUid", deviceId);
            }
            try {
                // A missing or non-numeric UserId throws NumberFormatException, since
                // Long.parseLong(null) also throws it. The error is logged and the user id is left
                // unchanged.
                long userId = Long.parseLong(sdkManager.getSecureAppInfo().fetchValueForKey("UserId", true));
                sdkDataModel.setUserId(userId);
            } catch (NumberFormatException e) {
                Reporter.error(TAG, "Login: NumberFormatException for user id.");
            }
            Reporter.info(TAG, "Login: server details fetch successfully from anchor app.");
        } catch (final LanriLorSDKException e) {
            Reporter.error(TAG, "Login: error retrieving the data");
        }

        Reporter.debug(TAG, "SITHSuccessfully connected to anchor app");
        resolveSsoMode(sdkManager);
    }

    @Override
    public void onError(LanriLorSDKException exception) {
        // Every initialization error takes the same path as an unavailable or unenrolled broker
        // app.
        fallbackToStandAlone();
    }

    /**
     * Maps the SSO status to an authentication mode: SSO_MODE_DISABLED gives ssoDisabled and
     * SUCCESS gives sso. Not enrolled, not available and FAIL go to fallbackToStandAlone, and any
     * other status keeps the current mode before completing.
     */
    public final void resolveSsoMode(SDKManager sdkManager) {
        SsoSessionReturnCode ssoStatus = sdkManager.getSSOStatus();
        Reporter.info(TAG, "Login: resolve SSO mode, result code is: " + ssoStatus);
        switch (ssoStatus) {
            case SSO_MODE_DISABLED:
                sdkDataModel.setAuthenticationMode("ssoDisabled");
                Reporter.debug(TAG, "SITHSSO mode resolved to disabled");
                break;
            case BROKER_APP_NOT_ENROLLED:
                //Broker app could already have been installed, but not enrolled.
            case BROKER_APP_NOT_AVAILABLE:
            case FAIL:
                // The return prevents a second complete after fallbackToStandAlone has already
                // completed or reported an error.
                fallbackToStandAlone();
                return;
            case SUCCESS:
                sdkDataModel.setAuthenticationMode("sso");
                break;
            default:
                break;
        }

        complete(sdkDataModel);
    }


    @Override
    public void process(SDKDataModel model) {
        sdkDataModel = model;
        begin(model);
        // Only a standAlone model that already has a hostname skips the anchor app; standAlone
        // without a host still initializes it.
        if ("standAlone".equals(model.getAuthenticationMode()) && !TextUtils.isEmpty(model.getHostname())) {
            complete(model);
            return;
        }
        Reporter.debug(TAG, "SITHInitializing anchor app");
        sdkCalls.initSdkManager(0, this, loader.getAwAppContext());
    }

    public final void fallbackToStandAlone() {
        if (standAloneAllowed) {
            Reporter.debug(TAG, "SITHProceeding in standalone mode");
            sdkDataModel.setAuthenticationMode("standAlone");
            complete(sdkDataModel);
            return;
        }
        // The model is not completed here; the outer callback receives the error instead.
        callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_NO_ANCHOR_APP_FAILED));
    }
}
