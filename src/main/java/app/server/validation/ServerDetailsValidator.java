/*
 * Chain handler that checks the server details by validating the group id with the session
 * credentials from the data model. process stores the model and starts the check with this object
 * as the callback. onResult copies the device UID into the device id, marks the model initialized
 * when a UID exists, and completes the chain. onError hands errors to the delegate.
 */
package app.server.validation;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.login.passcode.SdkContextManager;
import app.util2.Logger2;

/**
 * Handler that validates the server details with the group id credentials of the data model.
 */
public class ServerDetailsValidator extends HandlerChain
        implements SdkContextManager.ResultCallback {

    public SdkContextManager.ResultCallback delegate;
    public SDKDataModel dataModel;

    public ServerDetailsValidator(SdkContextManager.ResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(final int sdkResult, final Object result) {
        Logger2.debug("ValidateServerDetailsHandler", "SITHValidation of server details passed");
        // Relies on process having stored dataModel first. An empty UID still completes the chain,
        // but leaves the model uninitialized.
        if (!TextUtils.isEmpty(dataModel.getDeviceUid())) {
            dataModel.setDeviceId(dataModel.getDeviceUid());
            dataModel.setInitialized(true);
        }
        this.complete(dataModel);
    }

    @Override
    public void onError(final LanriLorSDKException ex) {
        delegate.onError(ex);
    }

    @Override
    public void process(final SDKDataModel dataModel) {
        this.dataModel = dataModel;

        this.begin(dataModel);

        try {
            Pair<String, String> creds = dataModel.getSessionInfo();
            // Missing session info sends null credentials instead of failing here.
            String username = creds != null ? creds.first : null;
            String password = creds != null ? creds.second : null;
            sdkCalls.validateGroupId(1, username, password, this);
        } catch (LanriLorSDKException e) {
            // A synchronous failure takes the same error path as an asynchronous one, through the
            // delegate.
            this.onError(e);
        }
    }

}
