package app.onboarding;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import app.events.handler.AbstractEventHandler;
import app.events.model.Event;
import app.login.passcode.SdkDataModelImpl;
import app.util2.Logger2;
import d.a.activation.ActivationInfo;
import d.a.activation.manager.ActivationManager;
import d.a.i.net.ServerAddress;

/**
 * Onboards the device with the console named in the data (a device owner's provisioning extras,
 * an SDK app's auto-enrollment): the console becomes the device services server (the agent's and the SDK's), and the
 * activation manager runs the enrollment (group id, then the given credentials; blank
 * credentials are asked for) and the Android Enterprise orchestration after it. A failed
 * activation is started again, at most maxRetryCount times.
 */
public final class DefaultOnboardingManager implements OnboardingManager {

    /**
     * The same manager runs the first activation and every retry.
     */
    private final ActivationManager activationManager;

    public DefaultOnboardingManager(ActivationManager activationManager) {
        this.activationManager = activationManager;
    }

    @Override
    public void startOnboarding(OnboardingData onboardingData) {
        Logger2.info("OnboardingManager", "onboarding from " + onboardingData.entryPoint);
        // an email address is resolved to its console by the enrollment's server resolution
        if (!TextUtils.isEmpty(onboardingData.emailOrServer) && !onboardingData.emailOrServer.contains("@")) {
            ServerAddress endpoint = ServerAddress.create(onboardingData.emailOrServer, true);
            // The endpoint keeps only the host, whatever path the value carried.
            endpoint.setPath("");
            ConfigurationManager.getInstance().setDeviceServicesEndpoint(endpoint);
            // and the SDK's host, the device services address that the wizard's pinning check reads (SolleNoHelper)
            new SdkDataModelImpl(AfwApp.getAppContext()).setHostname(onboardingData.emailOrServer);
        }
        // maxRetryCount 2 allows three activations in all; zero or less allows one.
        activate(onboardingData, onboardingData.maxRetryCount);
    }

    /**
     * retriesLeft falls by one per failure; each retry is a fresh call, so the stack does not
     * grow.
     */
    private void activate(final OnboardingData data, final int retriesLeft) {
        // the activation's fields as AutoEnrollHandler hands them to AutoEnrollment: server, group id, user, password
        ActivationInfo info = ActivationInfo.Builder.create(data.emailOrServer, data.groupId);
        // Blank becomes null, so the enrollment asks for the value.
        info.url = TextUtils.isEmpty(data.username) ? null : data.username;
        info.token = TextUtils.isEmpty(data.password) ? null : data.password;
        activationManager.activate(info, new AbstractEventHandler() {
            @Override
            public void handleSuccess(Event e) {
                Logger2.info("OnboardingManager", "onboarding complete: " + e.getName());
            }

            @Override
            public void handleFailure(Event e) {
                Logger2.error("OnboardingManager", "onboarding failed: " + e.getName() + ", retries left " + retriesLeft);
                // A success ends the chain; a failure with no retries left only logs.
                if (retriesLeft > 0) {
                    // after the activation has released its hook and its in-progress flag
                    new Handler(Looper.getMainLooper()).post(() -> activate(data, retriesLeft - 1));
                }
            }
        });
    }
}
