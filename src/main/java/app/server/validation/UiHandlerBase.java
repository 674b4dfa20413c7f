/*
 * The base for chain steps that hand control to a screen through ActivityLauncher, passing
 * themselves as the StepCallback. proceed completes with sdkDataModel, so subclasses must store
 * the model there before launching.
 */
package app.server.validation;

import androidx.annotation.NonNull;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;

public abstract class UiHandlerBase extends HandlerChain implements StepCallback {
    public SDKDataModel sdkDataModel;
    public ActivityLauncher launcher;

    public UiHandlerBase(ActivityLauncher launcher) {
        this.launcher = launcher;
    }

    public interface ActivityLauncher {
        void launchActivity(int requestType, StepCallback callback);
        void launchActivityWithData(int requestType, StepCallback callback, @NonNull Object data);
    }

    @Override
    public void proceed() {
        complete(sdkDataModel);
    }
}
