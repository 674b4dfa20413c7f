/*
 * Runs the work-account registration step of enrollment behind a progress screen. onCreate picks a
 * manifest item, either a fixed local one when native CICO is enabled or the orchestrator's
 * current item, then calls startEnrollment. That posts startRegistration to the
 * AgentActivityWorker queue, where a delegate built for the item's delegate type either launches
 * its own wizard activity or starts registering while RegistrationHandler listens on the message
 * dispatcher. The handler turns dispatcher callbacks into main-thread messages that update the
 * title, report errors or complete the item, and onResume hands enrollmentCallbacks to the
 * orchestrator so it can drive dialogs and closing.
 */
package com.lanrilor.agent.ui.enroll.wizard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.afw.AfwEnrollmentOrchestrator;
import com.lanrilor.agent.enrollment.afw.data.ManifestItem;
import com.lanrilor.agent.ui.activity.BaseOnboardingActivity;

import app.config.ConfigurationManager;
import afw.account.AccountDelegate;
import afw.account.AfwAccountFactory;
import enrollment.ipc.EnrollmentCommunicationProcessor;
import d.a.c.v0.e.messaging.MessageDispatcher;
import d.a.c.v0.e.messaging.MessageDispatcherImpl;
import d.a.c.v0.e.messaging.MessageListener;
import app.util.AfwUtils;
import app.util.GoogleAccountUtils;
import app.util2.StringUtils2;
import app.util.Utils;
import app.util2.Reporter;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.settings2.TaskQueueManager;

public class RegisterGalreZoAccountWizard extends BaseOnboardingActivity {
    public TextView titleView;
    public ProgressBar progressBar;
    /**
     * Set when an error dialog without a retry button is shown; onStop then reports a generic
     * enrollment error to the orchestrator.
     */
    public boolean genericErrorPending;
    /**
     * Created once by initAccountRegistrar and reused across restarts; registrationHandler is
     * added to it as a listener.
     */
    public MessageDispatcher accountRegistrar;
    public AfwAccountFactory enrollmentRequest;
    public ConfigurationManager appSettings;
    public EnrollmentCommunicationProcessor afwStateStore;
    /**
     * Delegate returned by the factory for the item's delegate type; may be null, which
     * startRegistration handles separately.
     */
    public AccountDelegate registrationStep;
    public TaskQueueManager workerExecutor;
    public AfwEnrollmentOrchestrator orchestrator;
    public AfwApp afwApp;
    /**
     * Replaced with a new instance on every startRegistration, so restarts must remove the old one
     * from the dispatcher first.
     */
    public RegisterGalreZoAccountWizard.RegistrationHandler registrationHandler;
    @VisibleForTesting
    public ManifestItem manifestItem;
    @VisibleForTesting
    public final AfwEnrollmentOrchestrator.OrchestratorCallbacks enrollmentCallbacks = new AfwEnrollmentOrchestrator.OrchestratorCallbacks() {
        @Override
        public Activity getActivity() {
            return RegisterGalreZoAccountWizard.this;
        }

        @Override
        public void close() {
            RegisterGalreZoAccountWizard.this.finish();
        }

        @Override
        public boolean isActive() {
            // Counts as active only while the activity is in the RESUMED state, not merely
            // started.
            return RegisterGalreZoAccountWizard.this.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
        }

        @Override
        public void setItemOnExecution(ManifestItem item) {
            Reporter.info("RegisterGalreZoAccountWizard", "setItemOnExecution() called with: item = [" + item + "]");
            RegisterGalreZoAccountWizard.this.manifestItem = item;
        }

        @Override
        public void showErrorDialog(final int messageRes, boolean retryable) {
            // The non-cancelable dialog always has a wipe button, which reports the error for the
            // current item, or -1 when there is no item.
            AlertDialog.Builder builder = (new AlertDialog.Builder(RegisterGalreZoAccountWizard.this)).setMessage(RegisterGalreZoAccountWizard.this.getString(messageRes)).setNegativeButton(StringResources.wipe, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    RegisterGalreZoAccountWizard.this.orchestrator.reportError(RegisterGalreZoAccountWizard.this.manifestItem == null ? -1 : RegisterGalreZoAccountWizard.this.manifestItem.getItemId(), Integer.valueOf(messageRes));
                }
            }).setCancelable(false);
            if(retryable) {
                builder.setPositiveButton(StringResources.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // For an item in state 3 the whole enrollment is restarted here, and the
                        // old handler is removed first so it stops receiving dispatcher messages;
                        // any other state is retried by the orchestrator.
                        if(RegisterGalreZoAccountWizard.this.manifestItem != null && RegisterGalreZoAccountWizard.this.manifestItem.getState() == 3) {
                            RegisterGalreZoAccountWizard.this.accountRegistrar.removeListener(RegisterGalreZoAccountWizard.this.registrationHandler);
                            RegisterGalreZoAccountWizard.this.startEnrollment(RegisterGalreZoAccountWizard.this.appSettings, true);
                        } else {
                            RegisterGalreZoAccountWizard.this.orchestrator.retryEnrollment();
                        }

                    }
                });
            } else {
                // Without a retry option the error is also reported as generic once the activity
                // stops.
                RegisterGalreZoAccountWizard.this.genericErrorPending = true;
            }

            AlertDialog dialog = builder.create();
            // Together with setCancelable(false) this keeps the user from dismissing the dialog
            // without choosing a button.
            dialog.setCanceledOnTouchOutside(false);
            RegisterGalreZoAccountWizard.this.showDialog(dialog);
        }
    };

    public RegisterGalreZoAccountWizard() {
    }

    /**
     * Binds the progress layout and keeps its title and bar so later status messages can update
     * them.
     */
    public final void initViews() {
        this.setContentView(LayoutIds.loading_progress_hub);
        this.titleView = (TextView)this.findViewById(ViewIds.afw_loading_progress_title);
        this.progressBar = (ProgressBar)this.findViewById(ViewIds.afw_loading_progress_bar);
    }

    public final void hideProgress() {
        if(this.progressBar != null) {
            // The bar no longer takes up any layout space.
            this.progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the auto-enrollment flag if it was set. With native CICO there is no orchestrator
     * item to complete, so completion is saved as a preference, a user-agent request is sent, the
     * activity finishes and a notification with a fixed ID is cancelled; otherwise the
     * orchestrator completes manifestItem, which must be non-null.
     */
    public void onRegistrationComplete() {
        if(this.appSettings.isAutoEnrollmentInProgress()) {
            this.appSettings.setAfwDoAutoEnrollmentInProgress(false);
        }

        if(AfwUtils.isNativeCicoEnabled()) {
            this.appSettings.saveBooleanPref("WorkAccountRegistrationWizardComplete", true);
            Utils.sendUserAgentRequest();
            this.finish();
            ((NotificationManager)AfwApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(133765019);
        } else {
            this.orchestrator.completeItem(this.manifestItem.getItemId());
        }

    }

    /**
     * Runs on the worker queue after the account activity returns: success makes the delegate
     * retry, and failure goes to its failure path with the register-failed toast text.
     */
    public void onRegistrationResult(boolean registered) {
        if(registered) {
            this.registrationStep.retry();
        } else {
            this.registrationStep.onRegisterFailed(null, StringResources.toast_register_google_account_failed);
        }

    }

    /**
     * Routes both the status and error handler messages to the orchestrator with the current item
     * ID; manifestItem must not be null here.
     */
    public void showErrorMessage(@StringRes int messageRes) {
        this.orchestrator.reportError(this.manifestItem.getItemId(), Integer.valueOf(messageRes), false);
    }

    public void setStatusText(String text) {
        this.titleView.setText(text);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. Cancelling either launched activity
        // counts as a failed registration, and other non-OK codes are ignored. After the
        // delegate's wizard (request 1) returns OK, enrollment restarts with launchWizard false so
        // the delegate registers directly instead of opening its wizard again; request 0 is the
        // account activity started by startRegistrationActivity.
        if(resultCode != -1) {
            if(resultCode == 0) {
                Reporter.verbose("RegisterGalreZoAccountWizard", "activity cancelled, wiping device");
                this.onRegistrationResult(false);
            }
        } else if(requestCode == 1) {
            this.startEnrollment(ConfigurationManager.getInstance(), false);
        } else if(requestCode == 0) {
            this.handleRegistrationResult(data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Reporter.verbose("RegisterGalreZoAccountWizard", "onCreate getting called");
        this.initViews();
        this.hideActionBar();
        // appSettings must be set before the state store below, and workerExecutor before
        // startEnrollment posts to it.
        this.appSettings = ConfigurationManager.getInstance();
        this.afwStateStore = new EnrollmentCommunicationProcessor(this.getApplicationContext(), this.appSettings);
        this.workerExecutor = TaskQueueManager.getInstance();
        this.orchestrator = AfwEnrollmentOrchestrator.getInstance();
        this.afwApp = AfwApp.getAppContext();
        if(AfwUtils.isNativeCicoEnabled()) {
            // Native CICO does not use the orchestrator's current item, so a fixed item is built
            // locally.
            this.manifestItem = new ManifestItem(1, 3, 4, false, 0, null);
        } else {
            this.manifestItem = this.orchestrator.getCurrentItem();
        }

        // A null item means there is nothing to run, so the activity closes without starting
        // enrollment.
        if(this.manifestItem == null) {
            Reporter.verbose("RegisterGalreZoAccountWizard", "onCreate() shouldn\'t proceed as it\'s not expected");
            this.finish();
        } else {
            this.startEnrollment(this.appSettings, true);
            Reporter.info("RegisterGalreZoAccountWizard", "Starting afw reg wizard. isDo:" + AfwUtils.isDeviceOwnerMode() + " isPo:" + AfwUtils.isWorkProfileOwner());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops dispatcher callbacks and already-queued handler messages from reaching
        // this destroyed activity.
        if(this.accountRegistrar != null) {
            this.accountRegistrar.removeListener(this.registrationHandler);
        }

        if(this.registrationStep != null) {
            this.registrationStep.onDestroy();
        }

        if(this.registrationHandler != null) {
            this.registrationHandler.detachWizard();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on each resume points the orchestrator at this instance before it shows
        // dialogs or checks isActive.
        this.orchestrator.setCallbacks(this.enrollmentCallbacks);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(this.genericErrorPending) {
            this.orchestrator.reportError(Integer.valueOf(StringResources.afw_enrollment_generic_error));
        }

    }

    @WorkerThread
    public void startRegistration(boolean launchWizard) {
        this.registrationHandler = new RegisterGalreZoAccountWizard.RegistrationHandler();
        this.registrationHandler.attachWizard(this);
        this.registrationStep = this.enrollmentRequest.getWorkAccountDelegate(this.manifestItem.getDelegateType(), this.accountRegistrar, this.afwApp, this.workerExecutor, this.afwStateStore);
        if(this.registrationStep != null) {
            Intent wizardIntent = this.registrationStep.getWizardIntent();
            if(wizardIntent != null && launchWizard) {
                this.startActivityForResult(wizardIntent, 1);
            } else {
                this.accountRegistrar.addListener(this.registrationHandler);
                this.registrationStep.startRegistration(true);
            }
        } else if(!GoogleAccountUtils.hasPersonalGoogleAccount() && !GoogleAccountUtils.hasGoogleWorkAccount()) {
            Reporter.error("RegisterGalreZoAccountWizard", "Not Eligible for Android For Work Account");
            this.runOnUiThread(this::hideProgress);
        } else {
            this.registrationHandler.onDismiss();
        }

    }

    public final void handleRegistrationResult(Intent data) {
        Bundle extras = data != null?data.getExtras():null;
        // Registration counts as successful only when the result extras hold a non-blank
        // "authAccount"; null data or missing extras give false.
        final boolean registered = extras != null && extras.containsKey("authAccount") && !StringUtils2.isBlank((CharSequence) extras.getString("authAccount", null));
        Reporter.verbose("RegisterGalreZoAccountWizard", registered?"google account registered":"google account registration failed");
        // The delegate's result handling is posted to the worker queue to keep it off the main
        // thread.
        this.workerExecutor.post("AgentActivityWorker", new Runnable() {
            @Override
            public void run() {
                RegisterGalreZoAccountWizard.this.onRegistrationResult(registered);
            }
        });
    }

    /**
     * Reached through handler message 5; the delegate restarts registration on the worker queue
     * with the given retry flag.
     */
    public final void runRegistrationInBackground(final boolean retry) {
        this.workerExecutor.post("AgentActivityWorker", new Runnable() {
            @Override
            public void run() {
                RegisterGalreZoAccountWizard.this.registrationStep.startRegistration(retry);
            }
        });
    }

    public final void startRegistrationActivity(Intent intent) {
        this.startActivityForResult(intent, 0);
    }

    @TargetApi(23)
    public void requestRuntimePermissions(String[] permissions, int requestCode) {
        this.requestPermissions(permissions, requestCode);
    }

    public final void initAccountRegistrar(Context context) {
        // Only the first call creates the dispatcher, so later restarts keep the same instance and
        // its listeners.
        if(this.accountRegistrar == null) {
            this.accountRegistrar = MessageDispatcherImpl.getInstance(context);
        }

    }

    public void startEnrollment(ConfigurationManager settings, final boolean launchWizard) {
        this.initAccountRegistrar(this.getApplicationContext());
        // A new factory is built from the given settings on every start, before the worker task
        // that uses it is posted.
        this.enrollmentRequest = new AfwAccountFactory(settings);
        this.workerExecutor.post("AgentActivityWorker", new Runnable() {
            @Override
            public void run() {
                RegisterGalreZoAccountWizard.this.startRegistration(launchWizard);
            }
        });
    }

    // Back navigation is disabled while the work account is being registered.
    @Override
    public void onBackPressed() {
    }

    /**
     * Bound to the main looper, so dispatcher callbacks from any thread are queued as messages and
     * handled on the UI thread. Listener calls map to message codes: onMessage 0, onStatus 1,
     * onErrorRes 2, onDismiss 3, onIntent 6.
     */
    public static class RegistrationHandler extends Handler implements MessageListener {
        public RegisterGalreZoAccountWizard wizard;

        public RegistrationHandler() {
            super(Looper.getMainLooper());
        }

        public void attachWizard(@NonNull RegisterGalreZoAccountWizard wizard) {
            this.wizard = wizard;
        }

        public void detachWizard() {
            this.wizard = null;
        }

        @Override
        public void handleMessage(Message message) {
            // The wizard is read once and a null value means the activity was destroyed, so late
            // messages are dropped.
            RegisterGalreZoAccountWizard target = this.wizard;
            if(target == null) {
                return;
            }

            switch(message.what) {
                case 0:
                    target.setStatusText((String)message.obj);
                    break;
                case 1:
                    target.showErrorMessage(((Integer)message.obj).intValue());
                    break;
                case 2:
                    // This error arrives as an int in a Bundle under the "message" key rather than
                    // in obj.
                    Bundle errorData = message.getData();
                    this.wizard.showErrorMessage(errorData.getInt("message"));
                    break;
                case 3:
                    target.onRegistrationComplete();
                    break;
                case 4:
                    // The permission list and request code travel in the message's Bundle under
                    // "permissions" and "requestCode".
                    Bundle permissionData = message.getData();
                    this.wizard.requestRuntimePermissions(permissionData.getStringArray("permissions"), permissionData.getInt("requestCode"));
                    break;
                case 5:
                    target.runRegistrationInBackground(((Boolean)message.obj).booleanValue());
                    break;
                case 6:
                    target.startRegistrationActivity((Intent)message.obj);
            }

        }

        @Override
        public void onMessage(String text) {
            Reporter.verbose("RegisterGalreZoAccountWizard", "Handling registration progress");
            // The message is taken from the pool and queued on this handler, so the title update
            // happens later on the main thread.
            Message message = Message.obtain(this, 0);
            message.obj = text;
            message.sendToTarget();
        }

        @Override
        public void onErrorRes(@StringRes int messageRes) {
            Reporter.verbose("RegisterGalreZoAccountWizard", "Handling registration preparation failure");
            Message message = Message.obtain(this, 2);
            Bundle data = new Bundle();
            data.putInt("message", messageRes);
            message.setData(data);
            message.sendToTarget();
        }

        @Override
        public void onStatus(int messageRes) {
            Reporter.verbose("RegisterGalreZoAccountWizard", "Handling registration error text");
            Message message = Message.obtain(this, 1);
            message.obj = Integer.valueOf(messageRes);
            message.sendToTarget();
        }

        @Override
        public void onDismiss() {
            Reporter.verbose("RegisterGalreZoAccountWizard", "Handling registration status update");
            Message message = Message.obtain(this, 3);
            message.sendToTarget();
        }

        @Override
        public void onIntent(Intent intent) {
            Reporter.verbose("RegisterGalreZoAccountWizard", "Handling registration activity launch");
            Message message = Message.obtain(this, 6);
            message.obj = intent;
            message.sendToTarget();
        }
    }
}
