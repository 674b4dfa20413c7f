/*
 * Facade over the ActivationManager singleton. Listener and callback registration, activation
 * start, intent dispatch and state queries all delegate to it, and certificate-sync callbacks are
 * forwarded unchanged. One shared instance is created on the first getInstance call, using that
 * call's context.
 */
package app.security.sdk;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.activation.ActivationInfo;
import app.client.api.CertificateSyncCallback;
import app.events.handler.AbstractEventHandler;
import app.events.handler.EventHandler;
import d.a.activation.manager.ActivationManager;
import app.events.model.Event;

public class ComplianceManager implements CertificateSyncCallback {

    private static ComplianceManager instance;
    private final ActivationManager sdkClient;

    public ComplianceManager(Context context) {
        sdkClient = ActivationManager.getInstance(context);
    }

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static ComplianceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ComplianceManager(context);
        }

        return instance;
    }

    /**
     * Goes through addListener, whereas registerListener goes through setCallback.
     */
    public void registerEventListener(EventHandler eventListener) {
        sdkClient.addListener(eventListener);
    }

    public void registerListener(@Nullable final AbstractEventHandler eventListener) {
        sdkClient.setCallback(eventListener);
    }

    /**
     * Passes both the activation info and the optional handler straight to
     * ActivationManager.activate.
     */
    public void start(@NonNull ActivationInfo activationInfo, @Nullable final AbstractEventHandler eventListener) {
        sdkClient.activate(activationInfo, eventListener);
    }

    public void dispatchIntent(Intent intent) {
        sdkClient.onIntent(intent);
    }

    /**
     * Delegates only to scheduleBeacon on the ActivationManager.
     */
    public void stop() {
        sdkClient.scheduleBeacon();
    }

    /**
     * Maps to isActivationSupported; isActive maps to hasEnrollment.
     */
    public boolean isRunning() {
        return sdkClient.isActivationSupported();
    }

    public boolean isActive() {
        return sdkClient.hasEnrollment();
    }

    /**
     * An enrollment for the work profile exists but the profile is not fully enrolled yet.
     */
    public boolean needsActivation() {
        // True only when hasEnrollment is true and isActivationSupported is false; every other
        // combination gives false.
        return isActive() && !isRunning();
    }


    @Override
    public void onSyncStarted() {
        sdkClient.onSyncStarted();
    }

    @Override
    public void onCertificateSynced(Event certificateEvent) {
        sdkClient.onCertificateSynced(certificateEvent);
    }

    @Override
    public void onCertificateRemoved(Event certificateEvent) {
        sdkClient.onCertificateRemoved(certificateEvent);
    }

    @Override
    public void onSyncFinished(boolean isSuccessful) {
        sdkClient.onSyncFinished(isSuccessful);
    }
}
