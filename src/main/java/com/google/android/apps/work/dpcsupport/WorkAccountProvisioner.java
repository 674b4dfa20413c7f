package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

/**
 * Adds a work account to the device.
 *
 * <pre>
 * To add a work account, the following conditions need to be met:
 *   <li>Play Store must be installed in a compatible version.
 *   <li>Play Services must be installed in a compatible version.
 *   <li>The work account authenticator must be enabled.
 * </pre>
 *
 * You can achieve those conditions by:
 *
 * <pre>
 *   <li>Call {@link WorkingEnvironmentEnsurer#ensureWorkingEnvironment}.
 *   <li>Call {@link #addWorkAccount} with a token to add an account to the device.
 * </pre>
 */
public class WorkAccountProvisioner {

    private static final String TAG = "dpcsupport";
    /**
     * Passed as the device hint on every success, so callers of this class never receive a
     * non-empty hint.
     */
    public static final String EMPTY_DEVICE_HINT = "";

    public final Context context;
    public final ComponentName admin;
    public final WorkAccountApiHelper workAccountApiHelper;
    public final DevicePolicyManagerHelper devicePolicyManagerHelper;

    /**
     * Overwritten on each addWorkAccount call, so concurrent calls on one instance would report
     * results to whichever callback was set last.
     */
    public WorkAccountAddedCallback callback;

    /**
     * Initialize the provisioner with the given {@link Context} and {@link ComponentName}
     *
     * @param context Context.
     * @param admin Admin component name, used for device policy manager related APIs.
     */
    public WorkAccountProvisioner(Context context, ComponentName admin) {
        this(context, admin, new WorkAccountApiHelper(context));
    }

    /**
     * Adds the work account for the user with the given token.
     *
     * <pre>
     * Preconditions:
     *   <li>The method should be called after a successful {@link
     * WorkingEnvironmentEnsurer#ensureWorkingEnvironment} call.
     * </pre>
     *
     * @param oauth2Token token used to add the account. May not be empty.
     * @param callback Callback for the result of the provisioning operation. See {@link
     *     WorkAccountAddedCallback} for details.
     */
    @WorkerThread
    public void addWorkAccount(String oauth2Token, WorkAccountAddedCallback callback) {
        // Stored before any check so that every early return below can still report through fail.
        this.callback = callback;
        // Null and "" are both rejected here, before any package or authenticator lookup is done.
        if (TextUtils.isEmpty(oauth2Token)) {
            Log.e(TAG, "Token may not be empty");
            fail(WorkAccountAddedCallback.Error.EMPTY_TOKEN);
            return;
        }

        // The checks run in a fixed order and stop at the first failure, so only one callback is
        // made per call; a missing package is reported before an outdated one.
        PackageVersionUtils packageVersionUtils = new PackageVersionUtils(context);
        if (!packageVersionUtils.isPlayStoreInstalled()) {
            Log.e(TAG, "Play Store not installed.");
            fail(WorkAccountAddedCallback.Error.FAILED_PRECONDITION);
            return;
        }

        if (!packageVersionUtils.isPlayServicesInstalled()) {
            Log.e(TAG, "Play Services not installed.");
            fail(WorkAccountAddedCallback.Error.FAILED_PRECONDITION);
            return;
        }

        if (!packageVersionUtils.isPlayStoreVersionCompatible()) {
            Log.e(TAG, "Play Store not up to date. " +
                "Call ensureWorkingEnvironment before adding an account.");
            fail(WorkAccountAddedCallback.Error.FAILED_PRECONDITION);
            return;
        }

        if (!packageVersionUtils.isPlayServicesVersionCompatible()) {
            Log.e(TAG, "Play Services not up to date. " +
                "Call ensureWorkingEnvironment before adding an account.");
            fail(WorkAccountAddedCallback.Error.FAILED_PRECONDITION);
            return;
        }

        // Only checks the authenticator state; enabling it is left to ensureWorkingEnvironment,
        // which this method expects to have run first.
        WorkAccountAuthenticatorEnabler enabler = new WorkAccountAuthenticatorEnabler(context, admin,
            devicePolicyManagerHelper, workAccountApiHelper);
        if (!enabler.isWorkAccountAuthenticatorEnabled()) {
            Log.e(TAG, "Work account authenticator has not been enabled. Call "
                + "ensureWorkingEnvironment before adding an account.");
            fail(WorkAccountAddedCallback.Error.FAILED_PRECONDITION);
            return;
        }

        Account account;
        try {
            // Any exception from the helper is passed to the callback with its cause; nothing is
            // rethrown to the caller.
            account = workAccountApiHelper.addWorkAccount(oauth2Token);
        } catch (Exception e) {
            fail(WorkAccountAddedCallback.Error.EXCEPTION_ADDING_ACCOUNT, e);
            return;
        }

        // A null account without an exception is reported with the same error code, but with no
        // Throwable attached.
        if (account != null) {
            Log.i(TAG, "Work account added.");
            succeed(account);
        } else {
            fail(WorkAccountAddedCallback.Error.EXCEPTION_ADDING_ACCOUNT);
        }
    }

    @VisibleForTesting
    public WorkAccountProvisioner(
            Context context,
            ComponentName admin,
            WorkAccountApiHelper workAccountApiHelper) {
        this.context = context;
        this.admin = admin;
        this.workAccountApiHelper = workAccountApiHelper;
        // Always built from the context, unlike the API helper, which the test constructor lets
        // callers supply.
        this.devicePolicyManagerHelper = new DevicePolicyManagerHelper(context);
    }

    private void succeed(Account account) {
        callback.onAccountReady(account, EMPTY_DEVICE_HINT);
    }

    private void fail(WorkAccountAddedCallback.Error error) {
        callback.onFailure(error);
    }

    private void fail(WorkAccountAddedCallback.Error error, Exception tr) {
        callback.onFailure(error, tr);
    }
}
