/*
 * Silently authenticates again with the stored username and password when no HMAC token is
 * present, and stores the returned auth token bytes as the model's secret. process issues the
 * request with this object as callback, and onResult or onError then pass the model on, so a
 * failed refresh never stops the chain.
 */
package app.context.handlers;

import android.text.TextUtils;

import com.lanrilor.login.AuthenticationResponse;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.activity.Credentials;
import app.login.passcode.SdkContextManager;
import app.util2.ArrayUtils2;
import app.util2.Logger2;

/**
 * Validates the cached credentials again to refresh the token silently.
 */
public class CachedCredentialsHandler extends HandlerChain implements SdkContextManager.ResultCallback{

    /**
     * Set in process and read by the callbacks, which arrive after process returns.
     */
    public SDKDataModel model;
    @Override
    public void onResult(int statusCode, Object data) {
        if (data instanceof AuthenticationResponse) {
            final AuthenticationResponse authenticationResponse = (AuthenticationResponse) data;
            // Any other result type leaves the secret unchanged before the chain goes on.
            model.setSecret(authenticationResponse.getAuthToken().getBytes());
        }
        complete(model);


    }
    @Override
    public void onError(LanriLorSDKException exception) {
        Logger2.error("RegisterWithCachedCredH", "failed to validate creds to refresh Token silently", exception);
        complete(model);

    }

    @Override
    public void process(SDKDataModel dataModel) {
        model = dataModel;
        begin(model);
        String uid = model.getUsername();
        char[] pin = model.getPassword();
        // All three must hold: no HMAC token yet, a non-empty username and a non-empty password;
        // otherwise nothing is requested.
        if (!model.hasHmacToken() && !TextUtils.isEmpty(uid) && !ArrayUtils2.isEmpty(pin)) {
            try {
                SdkContextManager.ConfigHolder request = new SdkContextManager.ConfigHolder(new Credentials(uid, pin),
                        2);
                sdkCalls.authenticate(0, request, this);
                // Returning here leaves completion to onResult or onError, so process does not
                // also pass the model on.
                return;
            } catch (LanriLorSDKException exception) {
                Logger2.error("RegisterWithCachedCredH", "failed to validate creds to refresh Token silently; " +
                        exception.getMessage());

            }
        }
        complete(dataModel);
    }

}
