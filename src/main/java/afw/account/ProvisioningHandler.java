package afw.account;

import android.content.Intent;

import androidx.annotation.StringRes;

import app.devicepolicy.DevicePolicy;
import app.util2.Logger2;

/**
 * Base class for handlers that start a provisioning flow and report back through a {@link ProvisioningListener}.
 */

public abstract class ProvisioningHandler {

    /**
     * Checks if the device is eligible for the provisioning
     */
    public abstract boolean isAvailable();

    /**
     * Triggers the provisioningHandler to start
     */
    public abstract void start();

    /**
     * Must be set with setListener before start, since subclasses call it without a null check.
     */
    public ProvisioningListener listener;
    public DevicePolicy provisioningState;

    public ProvisioningHandler(DevicePolicy provisioningState) {
        this.provisioningState = provisioningState;
    }

    public void setListener(ProvisioningListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies the policy status listener that the current provisioning stops
     */
    public void cancel() {

        // The status listener may be unset, so onStop is sent only when one is registered.
        DevicePolicy.StatusListener statusListener = provisioningState.getListener();
        if(statusListener != null)
            statusListener.onStop();

        Logger2.verbose("AndroidForWorkOwner", "Provisioning cancelled.");
    }

    public interface ProvisioningListener {

        void launchIntent(Intent intent);

        void showError(@StringRes int errorMessage, boolean finish);

        /**
         * Called when the provisioning has completed.
         */
        void onComplete();
    }

    /**
     * Callback with one completion outcome and one cancellation outcome.
     */
    public interface CancelCallback {
        void onComplete();

        void onCancel();
    }
}
