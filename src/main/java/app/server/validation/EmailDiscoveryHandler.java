/*
 * Resolves server details from an email address. process calls sdkCalls.checkEmail with this
 * handler as the callback. onResult reads a (server, group id) pair, stores it with the email on
 * the saved model and completes. Failures, whether thrown by checkEmail or reported later, go to
 * the outer callback and do not complete.
 */
package app.server.validation;

import androidx.core.util.Pair;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.login.passcode.SdkContextManager;
import app.util2.Reporter;

public class EmailDiscoveryHandler extends HandlerChain implements SdkContextManager.ResultCallback {
    private static final String TAG = "ValidateEmailHandler";

    public SDKDataModel sdkDataModel;
    public SdkContextManager.ResultCallback callback;
    public String email;

    public EmailDiscoveryHandler(SdkContextManager.ResultCallback callback, String email) {
        this.callback = callback;
        this.email = email;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(int requestType, Object result) {
        Reporter.debug(TAG, "SITHFetched server details from email auto discovery");
        // This is an unchecked cast: the result must be a Pair whose first is the server and whose
        // second is the group id, or a ClassCastException follows.
        Pair<String, String> srvDetails = (Pair<String, String>) result;
        Reporter.info(TAG, "srv: " + srvDetails.first + ", group id: " + srvDetails.second);
        sdkDataModel.setSessionInfo(srvDetails.first, srvDetails.second);
        sdkDataModel.setEmail(email);
        complete(sdkDataModel);
    }

    @Override
    public void onError(LanriLorSDKException error) {
        Reporter.debug(TAG, "SITHAuto discovery failed");
        callback.onError(error);
    }

    @Override
    public void process(SDKDataModel model) {
        sdkDataModel = model;
        try {
            sdkCalls.checkEmail(1, email, this);
        } catch (LanriLorSDKException e) {
            onError(e);
        }
    }
}
