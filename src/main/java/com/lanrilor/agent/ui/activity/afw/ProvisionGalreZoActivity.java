/*
 * Runs one Android Enterprise provisioning step from the orchestrator's current manifest item, of
 * type 1 or type 2, in a screen that swaps between a progress view and a continue button. onCreate
 * and onNewIntent read the item, choose a ProvisioningHandler from the factory with
 * prepareProvisioning, then call startProvisioning, which attaches provisionCallback and starts
 * the handler. While the activity is resumed, checkCompletionTask runs ten seconds later and asks
 * isStepReady whether the step is done. If so, it advances the orchestrator or finishes the device
 * owner step; otherwise it shows the continue button, possibly after a delay measured from the
 * last provisioning result. The orchestrator reaches the screen through viewDelegate, which it is
 * given in onResume.
 */
package com.lanrilor.agent.ui.activity.afw;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserManager;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import com.lanrilor.agent.enrollment.afw.AfwEnrollmentOrchestrator;
import com.lanrilor.agent.enrollment.afw.data.ManifestItem;
import com.lanrilor.agent.ui.CrossProfileCommunicationActivity;
import com.lanrilor.agent.ui.activity.BaseOnboardingActivity;
import com.lanrilor.ui.widget.HubLoadingButton;

import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.config.ConfigurationManager;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import afw.account.AFWOwnerFactory;
import afw.account.ProvisioningHandler;
import ae.valnotra.AfwMigrationManager;
import app.util.AfwUtils;
import app.util2.Logger2;

/**
 * Provisions the work profile or device owner by launching the provisioning intent,
 * then waits for the step to be completed.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ProvisionGalreZoActivity extends BaseOnboardingActivity {
    /**
     * Request code passed to startActivityForResult in launchIntent and matched in
     * onActivityResult.
     */
    @VisibleForTesting
    static final int REQUEST_CODE_PROVISION = 291;
    private static final String LOG_TAG = "ProvisionGalreZoProfileActivity";
    /**
     * Preference key holding the id of the manifest item whose provisioning intent was last
     * launched, so a later create or new intent for the same item does not launch it again.
     */
    private static final String PROFILE_PROVISIONING_LAUNCHED_PREF = "::profile_provisioning_launched";
    /**
     * Delay between onResume and the first run of checkCompletionTask.
     */
    private static final long CHECK_COMPLETION_INTERVAL = 10 * 1000L; //10 sec
    /**
     * Minimum wait after a provisioning result before completionSignalTask brings back the
     * continue button.
     */
    private static final long FALLBACK_PROVISION_COMPLETE_TIMEOUT = 60 * 1000L; //60 sec

    public AfwMigrationManager migrationStatus;
    @VisibleForTesting
    public ConfigurationManager preferences;
    @VisibleForTesting
    public AFWOwnerFactory provisionerFactory;
    @VisibleForTesting
    public ManifestItem manifestItem;

    // these are uninitialized until we know what type of user we're creating (work/device owner)
    public int provisionStep;
    @VisibleForTesting
    public ProvisioningHandler provisioner;


    public View progressLayout;
    public View continueLayout;
    public HubLoadingButton continueButton;

    public AfwEnrollmentOrchestrator orchestrator;
    public Handler handler;
    /**
     * Uptime in milliseconds of the last onActivityResult for the provision request; 0 means no
     * result since the last launch.
     */
    public long lastResultTime;

    /**
     * Set when an error dialog without a retry button is shown, so onStop reports the error to the
     * orchestrator.
     */
    public boolean genericErrorPending;

    /**
     * Task to check if the currently provisioning manifest item has been completed.
     */
    public Runnable checkCompletionTask = new Runnable()
    {
        @Override
        public void run() {
            // When the step is done, type 1 hands control to the orchestrator and type 2 marks the
            // device owner step complete and closes; if not done, type 1 with a second user
            // profile present waits for the fallback timeout, and any other case shows the
            // continue button at once.
            if (isStepReady(manifestItem)) {
                Logger2.info(LOG_TAG, "Item has been completed");
                switch (manifestItem.getType()) {
                    case 1:
                        orchestrator.processItem(manifestItem.getId());
                        break;
                    case 2:
                        AfwUtils.completeDeviceOwnerStep(ProvisionGalreZoActivity.this, preferences);
                        finish();
                }
            } else if (manifestItem.getType() == 1 &&
                    hasMultipleUserProfiles()) {
                // a profile provisioning step with a secondary profile already created:
                // set up a timer to send the completion signal
                startCompletionSignal();
            } else {
                setProgressVisible(false);
            }
        }
    };

    /**
     * Posted by startCompletionSignal; it only swaps the progress view for the continue button.
     */
    public Runnable completionSignalTask = new Runnable()
    {
        @Override
        public void run() {
            setProgressVisible(false);
        }
    };

    /**
     * Must run before anything calls setProgressVisible or showProgressLayout, since those use the
     * views found here.
     */
    public final void initViews() {
        setContentView(LayoutIds.provision_ongoing_hub);
        progressLayout = findViewById(ViewIds.progress_layout_hub);
        TextView loadingProgressTitle = findViewById(ViewIds.afw_loading_progress_title);
        continueLayout = findViewById(ViewIds.continue_layout_hub);
        continueButton = findViewById(ViewIds.continue_btn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A finished step is passed to the orchestrator; an unfinished type 1 or 2 step is
                // restarted with resume set to true, which skips the already-launched check in
                // startProvisioning.
                if (isStepReady(manifestItem)) {
                    orchestrator.processItem(manifestItem.getId());
                } else if (manifestItem != null &&
                        (manifestItem.getType() == 1 ||
                        manifestItem.getType() == 2)) {
                    showProgressLayout();
                    startProvisioning(true);
                }
            }
        });
    }

    /**
     * The CONTINUE_PO action resolving to an activity is the sign isStepReady uses that a type 1
     * step is finished.
     */
    public final boolean hasContinueActivity() {
        Intent continueIntent = new Intent("com.lanrilor.agent.ui.CONTINUE_PO");
        return continueIntent.resolveActivity(getPackageManager()) != null;
    }

    /**
     * Enables the DeviceOwnerCallback and CrossProfileCommunicationActivity components, using
     * DONT_KILL_APP so the running process survives the change.
     */
    public final void enableCallbackComponents() {
        getPackageManager().setComponentEnabledSetting(
                new ComponentName(getApplicationContext(), "com.lanrilor.agent.ui.DeviceOwnerCallback"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        getPackageManager().setComponentEnabledSetting(
                new ComponentName(getApplicationContext(), CrossProfileCommunicationActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Checks prerequisites before beginning provisioning.
     */
    @VisibleForTesting
    public boolean prepareProvisioning() {
        // With no item from the orchestrator, a synthetic type 2 item with id 0 is made only when
        // the device is not yet provisioned and setup wizard is running; otherwise the activity
        // closes.
        if (manifestItem == null) {
            if (!AfwUtils.isDeviceProvisioned() && AfwUtils.isSetupWizardInProgress(this)) {
                manifestItem = new ManifestItem(0, 2,
                        2,true, 0, null);
            } else {
                Logger2.verbose(LOG_TAG, "onCreate() shouldn't proceed as it's not expected");
                finish();
                return false;
            }
        }

        // Type 2 maps to step 1 and type 1 maps to step 0; the step picks the handler returned by
        // provisionerFactory.
        if (manifestItem.getType() == 2) {
            provisionStep = 1;
        } else if (manifestItem.getType() == 1) {
            provisionStep = 0;
        } else {
            // shouldn't happen - callers should create only when at certain steps
            Logger2.error(LOG_TAG, "Provisioning activity created despite not being at a provisioning step");
            return false;
        }

        provisioner = provisionerFactory.getOwner(provisionStep);

        return true;
    }

    /**
     * Removing first keeps at most one pending check, so repeated resumes do not stack checks.
     */
    public final void scheduleCheckCompletion() {
        handler.removeCallbacks(checkCompletionTask);
        handler.postDelayed(checkCompletionTask, CHECK_COMPLETION_INTERVAL);
    }

    /**
     * The delay makes the continue button appear no sooner than 60 seconds after the last result.
     * For example, a result 20,000 ms ago gives 60,000 − 20,000 = 40,000 ms, a result 70 s ago
     * gives a negative delay that is clamped to 0, and lastResultTime of 0 posts at once.
     */
    public final void startCompletionSignal() {
        Logger2.info(LOG_TAG, "startCompletionSignal() called");
        handler.removeCallbacks(completionSignalTask);
        // wait until a minute has passed since the provisioning result
        long delay = 0;
        if (lastResultTime != 0) {
            long diff = SystemClock.uptimeMillis() - lastResultTime;
            delay = FALLBACK_PROVISION_COMPLETE_TIMEOUT - diff;
            if (delay < 0) {
                delay = 0;
            }
        }
        handler.postDelayed(completionSignalTask, delay);
    }

    public final void showProgressLayout() {
        progressLayout.setVisibility(View.VISIBLE);
        continueLayout.setVisibility(View.INVISIBLE);
    }

    public final boolean hasMultipleUserProfiles() {
        UserManager userManager = (UserManager) getSystemService(Context.USER_SERVICE);
        return userManager != null && userManager.getUserProfiles().size() > 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PROVISION:
                // An OK result on a type 2 step ends the activity with that result. Any provision
                // result, OK or not, records its time for startCompletionSignal.
                if (resultCode == Activity.RESULT_OK && manifestItem.getType() == 2) {
                    setResult(resultCode);
                    finish();
                }
                lastResultTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void onBackPressed() {
        // The continue button's enabled state alone decides whether back leaves; the provisioner
        // is cancelled only after the activity has begun finishing.
        if (!continueButton.isEnabled()) {
            // Only allow the user to go back while the continue button is enabled
            return;
        }
        super.onBackPressed();
        if (provisioner != null) {
            provisioner.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info(LOG_TAG, "onCreate");
        initViews();
        hideActionBar();

        // These singletons must be set before prepareProvisioning, which uses provisionerFactory,
        // and before startProvisioning, which uses preferences and orchestrator.
        handler = new Handler(Looper.getMainLooper());
        orchestrator = AfwEnrollmentOrchestrator.getInstance();
        DevicePolicy policy = PolicyFactory.getPolicy(getApplicationContext());
        migrationStatus = AfwMigrationManager.getInstance();
        preferences = ConfigurationManager.getInstance();
        provisionerFactory = AFWOwnerFactory.getInstance(policy, preferences);

        enableCallbackComponents();

        manifestItem = orchestrator.getManifestItem();

        // A false result means the activity has already finished or the item is not a provisioning
        // step, so nothing is launched.
        if (prepareProvisioning()) {
            startProvisioning(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info(LOG_TAG, "onDestroy() called");
        // Only migration state 1 clears the enrolled flag and detaches the listener; any other
        // state returns before both.
        if (migrationStatus.getMigrationState() != 1) {
            Logger2.info(LOG_TAG, "isAfwMigrationInProgress so, skip making device un-enrolled flag");
            return;
        }
        preferences.setDeviceEnrolled(false);
        if (provisioner != null) {
            provisioner.setListener(null);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.verbose(LOG_TAG, "onNewIntent() called");
        // The orchestrator's item may have changed, so it is read again and the same
        // prepare-and-start path as onCreate runs.
        setIntent(intent);
        manifestItem = orchestrator.getManifestItem();
        if (prepareProvisioning()) {
            startProvisioning(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both pending tasks are dropped so they never touch the views while the activity is not
        // in front; onResume schedules the check again.
        handler.removeCallbacks(completionSignalTask);
        handler.removeCallbacks(checkCompletionTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips a resume that follows a finish() from onCreate, such as an unexpected start or an
        // OK result.
        if (isFinishing()) {
            return;
        }
        setProgressVisible(true);
        scheduleCheckCompletion();

        // Type 2 steps, including the synthetic item, do not get the view delegate, so the
        // orchestrator cannot drive this screen for them.
        if (manifestItem == null || manifestItem.getType() != 2) {
            // register with the orchestrator unless on the device owner step
            orchestrator.registerViewDelegate(viewDelegate);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop while the flag is set, because the flag is never cleared.
        if (genericErrorPending) {
            // an error without retry was shown; report it to the orchestrator
            orchestrator.reportError(StringResources.afw_enrollment_generic_error);
        }
    }

    /**
     * Checks whether the given provisioning step has already been completed on the device.
     * @param manifestItem the current manifest item
     * @return true if the step is done, false otherwise
     */
    public final boolean isStepReady(@NonNull ManifestItem manifestItem) {
        // Type 2 counts as done when the app is device owner, and type 1 when the continue
        // activity resolves; any other type is never done.
        switch (manifestItem.getType()) {
            case 2:
                return AfwUtils.isDeviceOwnerMode();
            case 1:
                return hasContinueActivity();
            default:
                return false;
        }
    }

    /**
     * Listener attached in startProvisioning; the handler reports errors, completion and the
     * intent to launch through it, and all three go to the orchestrator or the system with the
     * current item's id.
     */
    @VisibleForTesting
    public final ProvisioningHandler.ProvisioningListener provisionCallback = new ProvisioningHandler.ProvisioningListener() {
        @Override
        public void showError(int message, boolean showRetry) {
            orchestrator.reportErrorWithRetry(manifestItem.getId(), message, showRetry);
        }

        @Override
        public void onComplete() {
            orchestrator.processItem(manifestItem.getId());
        }

        @Override
        public void launchIntent(Intent intent) {
            // Extra launch preparation runs only when the handler reports that it is not
            // available.
            if (!provisioner.isAvailable()) {
                AfwUtils.prepareProvisioningLaunch(ProvisionGalreZoActivity.this, preferences);
            }
            // Resetting to 0 means that, until a new result arrives, startCompletionSignal posts
            // with no delay.
            lastResultTime = 0;
            startActivityForResult(intent, REQUEST_CODE_PROVISION);
            // Written after the launch so startProvisioning(false) can recognise this item id and
            // skip relaunching.
            preferences.setIntPrefAlt(PROFILE_PROVISIONING_LAUNCHED_PREF, manifestItem.getId());
        }
    };

    /**
     * Bridge the orchestrator uses to close the screen, swap its item and show errors; isActive is
     * true only while the lifecycle is RESUMED.
     */
    public final AfwEnrollmentOrchestrator.ViewDelegate viewDelegate = new AfwEnrollmentOrchestrator.ViewDelegate() {
        @Override
        public Activity getActivity() {
            return ProvisionGalreZoActivity.this;
        }

        @Override
        public void close() {
            Logger2.info(LOG_TAG, "finishing ProvisionGalreZoActivity from viewDelegate callback");
            finish();
        }

        @Override
        public boolean isActive() {
            return getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
        }

        @Override
        public void onManifestItemChanged(ManifestItem manifestItem) {
            ProvisionGalreZoActivity.this.manifestItem = manifestItem;
            // For an item that is neither type 1 nor type 2, both pending tasks are cancelled so
            // no completion check runs for it.
            if (manifestItem.getType() != 2 &&
                    manifestItem.getType() != 1) {
                handler.removeCallbacks(checkCompletionTask);
                handler.removeCallbacks(completionSignalTask);
            }
        }

        @Override
        public void showError(final int resourceMessageId, boolean showRetry) {
            setProgressVisible(false);
            // The dialog cannot be cancelled by back or by an outside touch, so the user must
            // press wipe or retry.
            AlertDialog.Builder builder = new AlertDialog.Builder(ProvisionGalreZoActivity.this)
                .setMessage(getString(resourceMessageId))
                .setNegativeButton(StringResources.wipe, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orchestrator.reportError(resourceMessageId);
                    }
                }).setCancelable(false);
            // Retry restarts provisioning in resume mode for type 1 or 2, and otherwise lets the
            // orchestrator retry. Without retry, the error is also reported again when the
            // activity stops.
            if (showRetry) {
                builder.setPositiveButton(StringResources.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (manifestItem != null &&
                                (manifestItem.getType() == 1 ||
                                        manifestItem.getType() == 2)) {
                            startProvisioning(true);
                        } else {
                            orchestrator.retry();
                        }
                    }
                });
            } else {
                genericErrorPending = true;
            }
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            showDialog(dialog);
        }
    };

    /**
     * The progress and continue layouts are always opposite, and the button loading state follows
     * the progress view.
     */
    public final void setProgressVisible(boolean visible) {
        progressLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        continueLayout.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        if (visible) {
            continueButton.showLoading();
        } else {
            continueButton.hideLoading();
        }
    }

    public final void startProvisioning(boolean resume) {
        // Without resume, a stored id equal to the current item's means the intent was already
        // launched, so nothing starts. The default -1 lets a fresh item through.
        if (!resume && preferences.getIntPrefOrDefault(PROFILE_PROVISIONING_LAUNCHED_PREF, -1) == manifestItem.getId()) {
            Logger2.warn(LOG_TAG, "Provisioning is in progress already for item "
                    + manifestItem.getId() + ". Starting retry signal.");
            return;
        }
        // A missing handler is reported as a retryable generic error with item id 0 rather than
        // started.
        if (provisioner == null) {
            orchestrator.reportErrorWithRetry(0, StringResources.afw_enrollment_generic_error, true);
            return;
        }
        Logger2.info(LOG_TAG, "Starting Provisioning " + provisionStep);
        // The listener must be set before start() so the handler's callbacks reach this screen.
        provisioner.setListener(provisionCallback);
        setProgressVisible(true);
        provisioner.start();
    }
}
