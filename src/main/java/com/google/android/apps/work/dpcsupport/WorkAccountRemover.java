/*
 * Removes every account of type "com.google.work" from the device through WorkAccountApiHelper,
 * after checking that Play Services is installed and version-compatible, and reports one outcome
 * to the stored callback. removeAllWorkAccounts runs these checks in order, stopping at the first
 * failure, then removes each account and calls succeed or fail once.
 */
package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

/**
 * Removes all work accounts from the device.
 *
 * <pre>
 * To perform a work account removal, Play Services must be installed in a compatible version.
 * </pre>
 *
 * You can achieve those conditions by:
 *
 * <pre>
 *   <li>Call {@link WorkingEnvironmentEnsurer#ensureWorkingEnvironment}.
 *   <li>Call {@link #removeAllWorkAccounts}.
 * </pre>
 */
public class WorkAccountRemover {

    private static final String TAG = "dpcsupport";

    public final Context context;
    public final WorkAccountApiHelper workAccountApiHelper;

    public WorkAccountsRemovedCallback callback;

    /**
     * Initialize the remover with the given {@link Context}
     *
     * @param context Context.
     */
    public WorkAccountRemover(Context context) {
        this(context, new WorkAccountApiHelper(context));
    }

    /** Removes all work accounts. */
    @WorkerThread
    public void removeAllWorkAccounts(WorkAccountsRemovedCallback callback) {
        // Set before any check because fail and succeed read this field; each call replaces the
        // previous callback.
        this.callback = callback;

        PackageVersionUtils packageVersionUtils = new PackageVersionUtils(context);
        // Presence is checked before version compatibility, so a missing package is logged as not
        // installed rather than as outdated.
        if (!packageVersionUtils.isPlayServicesInstalled()) {
            Log.e(TAG, "Play Services not installed.");
            fail(WorkAccountsRemovedCallback.Error.FAILED_PRECONDITION);
            return;
        }

        if (!packageVersionUtils.isPlayServicesVersionCompatible()) {
            Log.e(
                    TAG,
                    "Play Services not up to date. "
                            + "Call ensureWorkingEnvironment before removing accounts.");
            fail(WorkAccountsRemovedCallback.Error.FAILED_PRECONDITION);
            return;
        }

        AccountManager accountManager = AccountManager.get(context);
        // Accounts are listed through AccountManager, while removal goes through
        // workAccountApiHelper.
        Account[] accounts =
                accountManager.getAccountsByType("com.google.work");

        // Success is reported only if every single removal returned true.
        if (removeWorkAccounts(accounts)) {
            succeed();
        } else {
            fail(WorkAccountsRemovedCallback.Error.EXCEPTION_REMOVING_ACCOUNT);
        }
    }

    /**
     * Lets a WorkAccountApiHelper be supplied instead of the one the public constructor builds
     * from the context.
     */
    @VisibleForTesting
    public WorkAccountRemover(Context context, WorkAccountApiHelper workAccountApiHelper) {
        this.context = context;
        this.workAccountApiHelper = workAccountApiHelper;
    }

    private boolean removeWorkAccounts(Account[] accounts) {
        // With no work accounts there is nothing to remove, so the call still ends in onSuccess.
        if (accounts.length == 0) {
            return true;
        }
        boolean success = true;
        for (Account account : accounts) {
            // The non-short-circuit &= still tries every account after a failure; results true,
            // false, true give false overall.
            success &= workAccountApiHelper.removeWorkAccount(account);
        }
        return success;
    }

    private void succeed() {
        callback.onSuccess();
    }

    private void fail(WorkAccountsRemovedCallback.Error error) {
        callback.onFailure(error);
    }
}
