/*
 * Decides whether SDK configuration must be fetched and runs the fetch through sdkCalls.configure
 * with the schedule provider. The step completes in onResult, or passes the error to the caller's
 * callback. A fetch happens when the model is uninitialized, has no SDK settings and is either
 * auto-login or holding an HMAC token. It also happens when stored settings exist but their auth
 * type differs from the policy setting.
 */
package app.context.handlers;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;
import app.login.passcode.SdkContextManager.ResultCallback;
import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;

/** Fetches the SDK configuration from the server.
 */
public class SdkConfigHandler extends HandlerChain implements SdkContextManager.ResultCallback {

    public final ResultCallback callback;
    public SdkContextManager.FetchScheduleProvider configProvider;
    public SDKDataModel dataModel;

    public SdkConfigHandler(ResultCallback callback, SdkContextManager.FetchScheduleProvider configProvider) {
        this.callback = callback;
        this.configProvider = configProvider;
    }

    @Override
    public void process(SDKDataModel sdkDataModel) {
        // Assigned before the condition because needsAuthTypeChange reads this field.
        dataModel = sdkDataModel;
        begin(sdkDataModel);
        if (((!sdkDataModel.isInitialized() && !sdkDataModel.hasSdkSettings()) && (sdkDataModel.isAutoLogin() || sdkDataModel.hasHmacToken())) || needsAuthTypeChange()) {
            sdkCalls.configure(1, true, configProvider, this);
        } else {
            complete(sdkDataModel);
        }
    }

    public final boolean needsAuthTypeChange() {
        int policyAuthType = SdkContextHolder.getContext().getPreferencesProvider().getIntSetting("PasscodePoliciesV2", "AuthenticationType");
        // Example: stored auth type 1 with a policy "AuthenticationType" of 2 gives true, so
        // configuration is fetched again even for an initialized model. Without stored settings
        // the policy value is ignored.
        return dataModel.hasSdkSettings() && policyAuthType != dataModel.getAuthType();
    }

    @Override
    public void onResult(int resultCode, Object outcome) {
        Logger2.info("ConfigurationSdkHandler", "SITHLogin: sdk configuration fetch successful");
        complete(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException ex) {
        callback.onError(ex);
    }
}
