/*
 * Authenticates the user through sdkCalls.authenticate and records the result in the model.
 * onResult stores the token and user id from an AuthenticationResponse, and queues the username
 * and password settings unless the authenticator needs a refresh. It then resets offline attempts
 * for an already logged-in type-2 user, marks the user logged in, flushes pending settings unless
 * the SDK context is IDLE, and completes. onError may count a failed attempt and always forwards
 * the error to the caller's callback.
 */
package app.context.handlers;

import com.lanrilor.login.AuthenticationResponse;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;
import app.login.passcode.SdkContextManager.ResultCallback;
import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;

/** Validates the user credentials and stores the authentication result in the {@link SDKDataModel}.
 */
public class ValidateCredentialsHandler extends LoginCheckBase implements SdkContextManager.ResultCallback {

    public ResultCallback callback;
    public SdkContextManager.ConfigHolder authenticator;
    public SDKDataModel dataModel;

    public ValidateCredentialsHandler(ResultCallback callback, SdkContextManager.ConfigHolder authenticator) {
        this.callback = callback;
        this.authenticator = authenticator;
    }

    @Override
    public void process(SDKDataModel sdkDataModel) {
        dataModel = sdkDataModel;
        try {
            sdkCalls.authenticate(1, authenticator, this);
        } catch (LanriLorSDKException ex) {
            onError(ex);
        }
    }

    @Override
    public void onResult(int resultCode, Object outcome) {
        Logger2.debug("ValidateCredentialsHand", "SITHUser credentials are valid");
        if (outcome instanceof AuthenticationResponse) {
            AuthenticationResponse authenticationResponse = (AuthenticationResponse) outcome;
            dataModel.setSecret(authenticationResponse.getAuthToken().getBytes());
            dataModel.setUserId(authenticationResponse.getUserId());
            if (!authenticator.needsRefresh()) {
                dataModel.putPendingSetting("username", authenticator.getSettings().getUsername());
                dataModel.putPendingSetting("groupuserid", new StringBuilder().append(authenticator.getSettings().getPassword()));
            }
        }

        // This reads isUserLoggedIn before the setUserLoggedIn(true) below, so the reset applies
        // only to a user who was already logged in. Example: a repeat type-2 login sets attempts
        // to 0; a first login skips this.
        if (dataModel.isUserLoggedIn() && dataModel.getAuthType() == 2) {
            dataModel.setOfflineAttempts(0);
            dataModel.setFlags(true, true);
        }

        dataModel.setUserLoggedIn(true);

        // In IDLE state the settings stay pending here; EscrowKeyHandler's IDLE path flushes
        // pending settings after starting the context.
        if (SdkContextHolder.getContext().getState() != SDKContext.State.IDLE) {
            dataModel.flushPendingSettings();
        }

        complete(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException ex) {

        // Example: with a maximum of 5, a failure with any code other than server communication
        // failure adds one offline attempt. A communication failure, or a maximum of 0, leaves the
        // count unchanged.
        if (dataModel.getMaxFailedAttempts() > 0 && ex.getLastStatusCode() != SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED) {
            int count = dataModel.getOfflineAttempts() + 1;
            dataModel.setOfflineAttempts(count);
        }

        callback.onError(ex);
    }
}
