/*
 * Registers a Google account and, once one exists, marks the device enrolled and applies device
 * restrictions. registerAccount either starts an AccountManager add-account request with this
 * object as its callback, or, when a personal or work Google account is already present, posts
 * this object as a Runnable to a task queue. The AccountManager callback handles the result: an
 * account name posts the same enrollment task, an intent is handed to registrationTracker, and
 * anything else is reported as failed. The posted task's outcome comes back through onSuccess or
 * onFailure, and every listener callback is skipped once the weak listener reference is cleared.
 */
package d.a.c.profile;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.devicepolicy.DevicePolicy;
import app.profile.afw.GoogleProfileGroup;
import d.a.c.v0.e.messaging.MessageDispatcher;
import app.util.AfwUtils;
import app.util.GoogleAccountUtils;
import app.util.UiUtils;
import app.settings2.FutureListener;
import app.settings2.TaskQueueManager;
import app.util2.Logger2;
import app.res.strings.StringResources;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;

public class WorkAccountDelegate implements AccountManagerCallback<Bundle>, FutureListener<Boolean>, Runnable {

    private static final String TAG = "GalreZoAccountDelegate";
    /**
     * Context and listener are held weakly. Callbacks are skipped once the listener reference
     * has been cleared.
     */
    public final WeakReference<Context> contextRef;
    public final WeakReference<RegistrationListener> listenerRef;
    public final TaskQueueManager workerQueue;

    public final DevicePolicy restrictionsHelper;
    /**
     * When null, a result that asks for user interaction cannot be handled and is reported as
     * failed.
     */
    public MessageDispatcher registrationTracker;
    /**
     * The pending add-account request, shared by registerAccount and cancelRegistration so that at
     * most one request stays active.
     */
    public AccountManagerFuture<Bundle> registrationFuture;

    /**
     *
     * @param context The context that initiates the operation. May not be {@code null}.
     * @param listener Account registration listener. May not be {@code null}.
     */
    public WorkAccountDelegate(@NonNull Context context, @NonNull RegistrationListener listener, MessageDispatcher registrationTracker, DevicePolicy restrictionsHelper, TaskQueueManager workerQueue) {

        this.contextRef = new WeakReference<>(context);
        this.listenerRef = new WeakReference<>(listener);
        this.registrationTracker = registrationTracker;
        this.restrictionsHelper = restrictionsHelper;
        this.workerQueue = workerQueue;
    }

    /**
     * Passes the integer resource code to onRegistrationError; nothing happens if the listener is
     * gone.
     */
    public final void notifyFailure(int errorCode){
        RegistrationListener listener = listenerRef.get();
        if (listener != null) {
            listener.onRegistrationError(errorCode);
        }
    }

    /**
     * The error is null when the result carried no usable data rather than throwing; the message
     * code is always the same failure string.
     */
    private void reportFailed(Exception error) {
        RegistrationListener listener = listenerRef.get();
        if (listener != null) {
            listener.onRegistrationFailed(error, StringResources.toast_register_google_account_failed);
        }
    }

    /**
     * Reached through the listener attached to the posted enrollment task.
     */
    @Override
    public final void onFailure(Exception error) {
        reportFailed(error);
    }

    @Override
    public final void run(AccountManagerFuture<Bundle> accountManagerFuture) {
        try {
            //accountman result
            Bundle result = accountManagerFuture.getResult();
            if (result != null && result.containsKey(AccountManager.KEY_ACCOUNT_NAME)) {
                String userAccount = result.getString(AccountManager.KEY_ACCOUNT_NAME);
                if (userAccount != null && userAccount.length() > 0) {
                    Logger2.verbose(TAG, "google account registered");
                } else {
                    Logger2.verbose(TAG, "google account registration failed");
                }

                // Posted even when the returned name was empty, because that branch only changes
                // the log line.
                workerQueue.post("AgentActivityWorker", this).addListener(this);
            } else if (result != null && result.containsKey(AccountManager.KEY_INTENT)) {
                // A result carrying an intent means AccountManager needs an activity shown to the
                // user, which only the tracker can start.
                if (registrationTracker == null) {
                    Logger2.error(TAG, "Could not register google account. No registration tracker");
                    reportFailed(null);
                    return;
                }
                Intent accountManagerIntent = (Intent) result.get(AccountManager.KEY_INTENT);
                if (accountManagerIntent == null) {
                    Logger2.error(TAG, "Could not register google account. No registration activity intent");
                    reportFailed(null);
                    return;
                }
                // No listener callback is made on this path.
                registrationTracker.dispatchIntent(accountManagerIntent);
            } else {
                // Covers a null result and a result with neither an account name nor an intent.
                reportFailed(null);
            }
        } catch (OperationCanceledException | IOException e) {
            Logger2.warn(TAG, "Could not register google account", e);
            reportFailed(e);
        } catch (AuthenticatorException e) {
            // Authenticator errors are logged at verbose level only, but reported to the listener
            // like the other exceptions.
            Logger2.verbose(TAG, "Could not authenticate google account", e);
            reportFailed(e);
        }
    }

    @Override
    public final void onSuccess(Boolean success) {
        RegistrationListener listener = listenerRef.get();
        if (listener != null) {
            listener.onRegistrationSuccess();
        }
    }

    public boolean registerAccount(String accountName, Bundle bundle) {

        // A request still in progress is cancelled before anything else, so a repeated call never
        // leaves two add-account flows running.
        if(registrationFuture != null && !registrationFuture.isCancelled() &&  !registrationFuture.isDone()){

            registrationFuture.cancel(true);
        }

        // Adding an account starts only when neither a personal nor a work Google account exists;
        // true tells the caller a flow was started.
        if (!GoogleAccountUtils.hasPersonalGoogleAccount() && !GoogleAccountUtils.hasGoogleWorkAccount()) {
            notifyFailure(StringResources.registering_afw_account);

            // The future is kept so it can be cancelled later; its result arrives in
            // run(AccountManagerFuture).
            registrationFuture = GoogleAccountUtils.addAccount(accountName, contextRef.get(), bundle, this);
            return true;

        } else {
            Logger2.info(TAG, "google work account already exists");

            // With an account already present, AccountManager is skipped and enrollment runs
            // directly; this path uses the TaskQueueManager singleton, not the workerQueue field.
            TaskQueueManager.getInstance().post("AgentActivityWorker", this).addListener(this);
            return false;
        }
    }

    public void cancelRegistration(){
        // No-op when nothing is pending or the request has already finished or been cancelled.
        if(registrationFuture != null && !registrationFuture.isCancelled() &&  !registrationFuture.isDone()){

            registrationFuture.cancel(true);
        }
    }

    @Override
    public final void run() {

        Logger2.verbose(TAG, "setting device to enrolled after register google account success");

        // Set before the try block, so enrollment stays recorded even when a later policy call
        // throws.
        ConfigurationManager.getInstance().setDeviceEnrolled(true);

        try {

            restrictionsHelper.setEnabled(true);

            // Chrome is hidden only when all three checks pass.
            if (UiUtils.isAndroidOreo() && AfwUtils.isGalreZoTarget() && AfwUtils.isAnyOwnerMode()) {
                restrictionsHelper.setAppHidden("com.android.chrome", true);
            }

            // Each restrictions group is cast to GoogleProfileGroup and isApplicable is called on
            // it; the returned value is not used.
            Iterator<app.profile2.ProfileGroup> iterator = ProfileDbAdapter.getInstance()
                    .getProfilesOfType("com.lanrilor.android.galrezo.restrictions").iterator();
            while (iterator.hasNext()) {
                ((GoogleProfileGroup) iterator.next()).isApplicable();
            }
        } catch (SecurityException e) {
            // A SecurityException from any step skips the remaining steps and is only logged, so
            // run still returns normally.
            Logger2.error(TAG, "security exception", e);
        }
    }

    public interface RegistrationListener{

        void onRegistrationError(int errorCode);

        void onRegistrationFailed(Exception failure, int errorCode);

        void onRegistrationSuccess();
    }
}
