/*
 * Shared checks for login steps that hold a Context. needsPasscodeCheck is true whenever the
 * context is not a UnifiedPinProvider. It is also true when the model is uninitialized and no
 * passcode is required, meaning the user is not both logged in and holding an HMAC token.
 */
package app.context.handlers;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.auth.channel.UnifiedPinProvider;

/**
 * Common base for login checks.
 */
public abstract class LoginCheckBase extends HandlerChain {

    public Context context;

    public boolean isActivityContext() {
        return context != null && context instanceof UnifiedPinProvider;
    }

    /**
     * Example: a UnifiedPinProvider context with an uninitialized model whose user is logged in
     * and has an HMAC token gives false.
     */
    public boolean needsPasscodeCheck(SDKDataModel sdkDataModel) {
        return !isActivityContext() ||
                (!sdkDataModel.isInitialized() && !isPasscodeRequired(sdkDataModel));
    }

    public final boolean isPasscodeRequired(SDKDataModel sdkDataModel) {
        return sdkDataModel.isUserLoggedIn() && sdkDataModel.hasHmacToken();
    }
}
