package com.lanrilor.agent.enrollment.afw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.afw.data.ManifestItem;
import com.lanrilor.agent.ui.activity.afw.PlayStoreUpdateActivity;
import com.lanrilor.agent.ui.activity.afw.ProvisionGalreZoActivity;
import com.lanrilor.agent.ui.enroll.wizard.RegisterGalreZoAccountWizard;

import afw.enrollment.manifest.AFWEnrollmentManifest;
import app.config.ConfigurationManager;
import app.devicepolicy.PolicyFactory;
import app.enrollment.auto.afw.OrchestratorHelper;
import app.res.strings.StringResources;
import app.util.EnrollmentUtils;
import app.util2.Logger2;
import enrollment.ipc.EnrollmentDelegationCallback;

/**
 * Runs the Android Enterprise enrollment manifest: the ordered items that turn an enrolled device
 * into a managed work profile or device owner. Items with a screen (profile or device-owner
 * provisioning, account registration, the Play services update) start it and wait for it to report
 * back; every other item is finished as soon as it comes up. The screen on top registers as the
 * view delegate, so errors and item changes reach the user; the outcome goes to the client through
 * {@link OrchestratorHelper}.
 */
public class AfwEnrollmentOrchestrator {
    private static final String TAG = "AfwEnrollmentOrchestrator";

    /** Item types that need a screen. */
    public static final int TYPE_PROFILE_PROVISIONING = 1;
    public static final int TYPE_DEVICE_OWNER_PROVISIONING = 2;
    public static final int TYPE_ACCOUNT_REGISTRATION = 3;
    public static final int TYPE_PLAY_SERVICES_UPDATE = 8;
    /** The library activation item waits for the activation flow to continue it. */
    public static final int TYPE_LIBRARY_ACTIVATION = 9;

    /**
     * Companion.getInstance() returns the same singleton as the static getInstance().
     */
    public static final Companion Companion = new Companion();
    private static AfwEnrollmentOrchestrator instance;

    public final OrchestratorHelper helper = new OrchestratorHelper();
    private AFWEnrollmentManifest manifest;
    private ViewDelegate viewDelegate;
    /** Orchestration mode registered by a migration (101, 103); -1 when none. */
    private int registeredMode = -1;

    /**
     * The instance is created on first use; the class lock keeps two threads from creating two
     * instances.
     */
    public static synchronized AfwEnrollmentOrchestrator getInstance() {
        if (instance == null) {
            instance = new AfwEnrollmentOrchestrator();
        }
        return instance;
    }

    /** The screen on top of an orchestration step. */
    public interface ViewDelegate {
        Activity getActivity();

        void close();

        boolean isActive();

        /**
         * By default an item change is passed on to onManifestItemUpdated; Delegate and
         * OrchestratorCallbacks redirect it.
         */
        default void onManifestItemChanged(ManifestItem item) {
            onManifestItemUpdated(item);
        }

        default void onManifestItemUpdated(ManifestItem item) {
        }

        default void onProgressChanged(int progress, boolean complete) {
        }

        default void showError(int messageRes, boolean canRetry) {
        }
    }

    /** A view delegate that keeps the item it works on. */
    public interface Delegate extends ViewDelegate {
        void setManifestItem(ManifestItem item);

        /**
         * It is redeclared without a body, so every Delegate has to show errors itself.
         */
        @Override
        void showError(int messageRes, boolean canRetry);

        @Override
        default void onManifestItemChanged(ManifestItem item) {
            setManifestItem(item);
        }
    }

    /** A view delegate that is told which item it executes and shows errors as a dialog. */
    public interface OrchestratorCallbacks extends ViewDelegate {
        void setItemOnExecution(ManifestItem item);

        void showErrorDialog(int messageRes, boolean retryable);

        @Override
        default void onManifestItemChanged(ManifestItem item) {
            setItemOnExecution(item);
        }

        @Override
        default void showError(int messageRes, boolean canRetry) {
            showErrorDialog(messageRes, canRetry);
        }
    }

    public interface Callback extends ViewDelegate {
    }

    /**
     * The manifest is built on first use and never replaced afterwards, so every caller shares
     * this one object through resets.
     */
    public final synchronized AFWEnrollmentManifest getManifest() {
        if (manifest == null) {
            manifest = new AFWEnrollmentManifest(ConfigurationManager.getInstance(), AfwApp.getAppContext().getClient().getOptionalState());
        }
        return manifest;
    }

    public ManifestItem getManifestItem() {
        return getManifest().getCurrentItem();
    }

    public ManifestItem getCurrentItem() {
        return getManifestItem();
    }

    // ---- view delegates ----

    public synchronized void setViewDelegate(ViewDelegate delegate) {
        // Only one delegate is held and the last one set wins; null detaches it. A newly set
        // delegate is told the current item at once.
        this.viewDelegate = delegate;
        ManifestItem item = getManifestItem();
        if (delegate != null && item != null) {
            delegate.onManifestItemChanged(item);
        }
    }

    /**
     * These setters are aliases for setViewDelegate, one for each kind of delegate.
     */
    public void registerViewDelegate(ViewDelegate delegate) {
        setViewDelegate(delegate);
    }

    public void attachViewDelegate(ViewDelegate delegate) {
        setViewDelegate(delegate);
    }

    public void setDelegate(Delegate delegate) {
        setViewDelegate(delegate);
    }

    public void setCallbacks(OrchestratorCallbacks callbacks) {
        setViewDelegate(callbacks);
    }

    public void setCallback(Callback callback) {
        setViewDelegate(callback);
    }

    // ---- running the manifest ----

    /**
     * Builds the manifest for the provisioning mode the console chose, unless one is under way,
     * and runs its current item.
     */
    public void startOrchestration() {
        AFWEnrollmentManifest current = getManifest();
        // A manifest whose items are all done has no current item either, so a later start builds
        // a fresh one.
        if (current.getCurrentItem() == null) {
            // A mode registered by a migration takes precedence over the provisioning mode of the
            // enrollment.
            int mode = registeredMode != -1 ? registeredMode : EnrollmentUtils.getProvisioningMode();
            Logger2.info(TAG, "building manifest for mode " + mode);
            current.buildManifest(mode, PolicyFactory.getPolicy(AfwApp.getAppContext()), AfwApp.getAppContext());
        }
        runCurrentItem();
    }

    public void start() {
        startOrchestration();
    }

    /**
     * A migration (AeProvision) has set the provisioning mode (101, 102) and hands the device over: the
     * manifest is built for that mode, unless one is under way, and its current item runs.
     */
    public void startProvisioning() {
        startOrchestration();
    }

    /**
     * Continues a manifest that waited for the library activation: a status of done or under way
     * finishes the waiting item, anything else is the message of the error that stopped it.
     */
    public void continueOrchestration(int status) {
        ManifestItem item = getManifestItem();
        if (item == null) {
            finishOrchestration();
        } else if (status > ManifestItem.STATUS_FAILED) {
            // The status is passed on as the message resource, without a wipe, and the item id
            // doubles as the step.
            failEnrollment(item.getId(), status, false, item.getId());
        } else {
            processItem(item.getId());
        }
    }

    /** The step with this id is done; the next one runs. Reports for other steps are ignored. */
    public synchronized void processItem(int id) {
        ManifestItem item = getManifestItem();
        // Stale or repeated completions are dropped, so an item that reports twice cannot skip the
        // next one.
        if (item == null || item.getId() != id) {
            Logger2.warn(TAG, "ignoring completion of item " + id + ", current item is " + item);
            return;
        }
        getManifest().completeItem();
        // Items without a screen complete within this call, so a run of them recurses through
        // here; the lock is reentrant.
        runCurrentItem();
    }

    public void completeItem(int id) {
        processItem(id);
    }

    final void runCurrentItem() {
        ManifestItem item = getManifestItem();
        if (item == null) {
            finishOrchestration();
            return;
        }
        Logger2.info(TAG, "running " + item);
        // The status is set before the delegate sees the item, so the screen never shows it as
        // pending.
        item.setStatus(ManifestItem.STATUS_IN_PROGRESS);
        // The field is copied to a local because it can change on another thread between the null
        // check and the call.
        ViewDelegate delegate = viewDelegate;
        if (delegate != null) {
            delegate.onManifestItemChanged(item);
        }
        AfwApp context = AfwApp.getAppContext();
        switch (item.getType()) {
            case TYPE_PROFILE_PROVISIONING:
            case TYPE_DEVICE_OWNER_PROVISIONING:
                launch(ProvisionGalreZoActivity.class);
                break;
            case TYPE_ACCOUNT_REGISTRATION:
                launch(RegisterGalreZoAccountWizard.class);
                break;
            case TYPE_PLAY_SERVICES_UPDATE:
                if (helper.shouldPromptToUpgradePlayServices(context)) {
                    launch(PlayStoreUpdateActivity.class);
                } else {
                    // When no upgrade is needed, the item completes at once.
                    processItem(item.getId());
                }
                break;
            case TYPE_LIBRARY_ACTIVATION:
                // continueOrchestration finishes it once the library is activated
                break;
            default:
                // Item types with no screen here are marked done as soon as they come up.
                processItem(item.getId());
                break;
        }
    }

    private void launch(Class<? extends Activity> screen) {
        ViewDelegate delegate = viewDelegate;
        // A screen of this class that is already on top and active is not started a second time.
        if (delegate != null && delegate.isActive() && screen.isInstance(delegate.getActivity())) {
            return;
        }
        AfwApp context = AfwApp.getAppContext();
        Intent intent = new Intent(context, screen);
        // The flag is needed because the application context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void finishOrchestration() {
        AFWEnrollmentManifest current = getManifest();
        Logger2.info(TAG, "manifest completed in mode " + current.getMode());
        // The delegate is closed before the helper hears of the completion.
        closeViewDelegate();
        helper.orchestrationCompleted(AfwApp.getAppContext(), current.getMode());
    }

    private void closeViewDelegate() {
        ViewDelegate delegate = viewDelegate;
        if (delegate != null) {
            delegate.close();
        }
    }

    // ---- errors ----

    /** Shows the error on the step's screen; without one on top there is nobody to retry, so it fails. */
    public void reportErrorWithRetry(int id, int messageRes, boolean canRetry) {
        ManifestItem item = getManifestItem();
        // Only the current item is marked failed; an error for another id still reaches the
        // screen.
        if (item != null && item.getId() == id) {
            item.setStatus(ManifestItem.STATUS_FAILED);
            item.setErrorMessage(messageRes);
        }
        ViewDelegate delegate = viewDelegate;
        if (delegate != null && delegate.isActive()) {
            delegate.showError(messageRes, canRetry);
        } else {
            // An inactive delegate counts as none, and the enrollment fails without a wipe.
            failEnrollment(id, messageRes, false, id);
        }
    }

    /** An error the user did not retry: the enrollment fails. */
    public void reportError(int id, Integer messageRes, boolean canRetry) {
        if (canRetry) {
            // A retryable error without a message gets the generic one; a final error keeps null
            // as its message.
            reportErrorWithRetry(id, messageRes == null ? StringResources.afw_enrollment_generic_error : messageRes, true);
        } else {
            failEnrollment(id, messageRes, false, id);
        }
    }

    public void reportError(int id, Integer messageRes) {
        reportError(id, messageRes, false);
    }

    public void reportError(Integer messageRes) {
        ManifestItem item = getManifestItem();
        // With no current item the id is -1.
        reportError(item == null ? -1 : item.getId(), messageRes, false);
    }

    /** Runs the failed step again. */
    public void retry() {
        // The current item runs again from the start and is set back to in progress.
        runCurrentItem();
    }

    public void retryEnrollment() {
        retry();
    }

    /**
     * Ends the orchestration as failed at the given step. With wipe the manifest is dropped, so the
     * next enrollment starts over.
     */
    public void failEnrollment(int id, Integer messageRes, boolean wipe, int manifestStep) {
        Logger2.error(TAG, "enrollment failed at item " + id + " (wipe: " + wipe + ")");
        AFWEnrollmentManifest current = getManifest();
        ManifestItem item = current.getCurrentItem();
        if (item != null) {
            item.setStatus(ManifestItem.STATUS_FAILED);
            item.setErrorMessage(messageRes);
        }
        // The mode is read before any wipe, so the helper gets the mode of the failed manifest.
        int mode = current.getMode();
        closeViewDelegate();
        helper.orchestrationFailed(AfwApp.getAppContext(), id, manifestStep, mode);
        // Without a wipe the failed item stays current, so retry() can run it again.
        if (wipe) {
            current.reset();
        }
    }

    /** Kotlin default arguments: the current item, the generic message, a wipe, step 0. */
    public static void failEnrollment$default(AfwEnrollmentOrchestrator orchestrator, int id, Integer messageRes,
            boolean wipe, int manifestStep, int mask, Object marker) {
        // Mask bits: 1 id, 2 message, 4 wipe, 8 step. For example, mask 6 keeps the id and step
        // but uses the generic message and wipes; the wipe default is true.
        if ((mask & 1) != 0) {
            ManifestItem item = orchestrator.getManifestItem();
            id = item == null ? -1 : item.getId();
        }
        if ((mask & 2) != 0) {
            messageRes = StringResources.afw_enrollment_generic_error;
        }
        if ((mask & 4) != 0) {
            wipe = true;
        }
        if ((mask & 8) != 0) {
            manifestStep = 0;
        }
        orchestrator.failEnrollment(id, messageRes, wipe, manifestStep);
    }

    // ---- migrations and the other profile ----

    /** A migration names the orchestration mode the next start builds its manifest for. */
    public void register(int mode) {
        // A later registration replaces an earlier one.
        registeredMode = mode;
    }

    public void unregister(int mode) {
        // Unregistering a different mode leaves the registered mode in place.
        if (registeredMode == mode) {
            registeredMode = -1;
        }
    }

    /** Drops a manifest of the given mode. */
    public void reset(int mode) {
        AFWEnrollmentManifest current = getManifest();
        // A manifest of another mode is left alone, but a registration of this mode is still
        // dropped.
        if (current.getMode() == mode) {
            current.reset();
        }
        unregister(mode);
    }

    /** The other profile asks this side to get ready for an orchestration of the given mode. */
    public boolean prepareOrchestration(int orchestrationType, Bundle extras) {
        Logger2.info(TAG, "preparing orchestration " + orchestrationType);
        // Any manifest under way is dropped first, so the next start builds one for this mode. The
        // call always returns true.
        getManifest().reset();
        register(orchestrationType);
        return true;
    }

    /** Items handed over from the other profile run here as the current item. */
    public EnrollmentDelegationCallback getDelegationCallback() {
        return new EnrollmentDelegationCallback() {
            @Override
            public EnrollmentDelegationCallback.Response resumeEnrollment(ManifestItem item) {
                // The result is COMPLETED when nothing is left and ERROR when the handed item is
                // not the current one. It is the current item that runs.
                ManifestItem current = getManifestItem();
                if (current == null) {
                    return EnrollmentDelegationCallback.Response.COMPLETED.INSTANCE;
                }
                if (current.getId() != item.getId()) {
                    return EnrollmentDelegationCallback.Response.ERROR.INSTANCE;
                }
                runCurrentItem();
                return EnrollmentDelegationCallback.Response.OK.INSTANCE;
            }
        };
    }

    /** The migrated preferences hold the manifest of the other side; pick it up and go on. */
    public void onSharedPreferencesMerged() {
        getManifest().retrieveManifest();
        // When the merged manifest has nothing left, nothing runs and no completion is reported.
        if (getManifestItem() != null) {
            runCurrentItem();
        }
    }

    /** A migration checks whether its provisioning step is done; the step runs again to find out. */
    public void onMigrationProvisioningCheck() {
        if (getManifestItem() != null) {
            runCurrentItem();
        }
    }

    public static final class Companion {
        public AfwEnrollmentOrchestrator getInstance() {
            return AfwEnrollmentOrchestrator.getInstance();
        }
    }
}
