/*
 * Removes enroller Google accounts from the device, trying each account repeatedly until it goes
 * away or the retry limit runs out. removeEnrollerAccounts lists the accounts of type com.google,
 * skips any whose name contains an @, and calls removeAccount in a loop with a pause after every
 * failed attempt. removeAccount first checks device-owner status and the account-modification
 * policies. It then runs the removal on an AsyncTask and blocks on the result for up to the
 * timeout. Callers must be on a worker thread, because a single account can hold the thread for
 * minutes.
 */
package com.google.android.apps.work.dpcsupport;

import static android.content.Context.DEVICE_POLICY_SERVICE;
import static android.content.Context.USER_SERVICE;
import static android.os.UserManager.DISALLOW_MODIFY_ACCOUNTS;
import static java.lang.Thread.currentThread;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.os.UserManager;
import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Util class that removes enroller accounts.
 */
public class EnrollerAccountRemover {

    private static final String TAG = "dpcsupport";

    /**
     * Upper bound on how long one attempt waits for the background removal; when it expires the
     * task is cancelled and the attempt counts as failed.
     */
    public static final long REMOVE_ENROLLER_ACCOUNT_TIMEOUT_SECONDS = 30;
    /**
     * Ten seconds converted to milliseconds, giving 10000; the int cast is widened back to long on
     * assignment.
     */
    public static final long REMOVE_ENROLLER_ACCOUNT_RETRY_WAIT_INTERVAL_MS =
            (int) MILLISECONDS.convert(10, SECONDS);
    /**
     * Attempts per account. Every failed attempt inside the loop is followed by the 10 second
     * pause, so an account that never goes away holds the thread for at least 50 × 10 s = 500 s
     * before the method gives up.
     */
    @VisibleForTesting
    public static final int REMOVE_ENROLLER_ACCOUNT_RETRY_LIMIT = 50;

    public final Context context;
    public final DevicePolicyManagerHelper devicePolicyManagerHelper;
    public final DevicePolicyManager devicePolicyManager;
    public final UserManager userManager;

    public EnrollerAccountRemover(Context context) {
        this.context = context;
        devicePolicyManagerHelper = new DevicePolicyManagerHelper(context);
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(DEVICE_POLICY_SERVICE);
        userManager = (UserManager) context.getSystemService(USER_SERVICE);
    }

    /**
     * Returns true only when every policy check passes and the account manager reports success
     * within the timeout. Each failure path logs and returns false, which lets
     * removeEnrollerAccounts retry.
     */
    private boolean removeAccount(Account account) {
        if (!devicePolicyManagerHelper.isDeviceOwner()){
          Log.e(TAG, "Cannot remove enroller accounts when not device owner.");
          return false;
        }
        // Removal is refused while Google account types are listed as management-disabled; the
        // returned array is wrapped in a list so contains can be used.
        if (Arrays.asList(devicePolicyManager.getAccountTypesWithManagementDisabled()).contains("com.google")){
          Log.e(TAG, "Cannot remove enroller accounts if Google account management is disabled");
          return false;
        }
        if (userManager.hasUserRestriction(DISALLOW_MODIFY_ACCOUNTS)){
          Log.e(TAG, "Cannot remove enroller accounts disallowed modifying accounts");
          return false;
        }

        // The blocking removal runs on the AsyncTask executor while the calling worker thread
        // waits in get below; the account is passed to execute and read back as args[0].
        AsyncTask<Account, Void, Boolean> task = new AsyncTask<Account, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Account... args) {
                Account account = args[0];
                try {
                    // KEY_BOOLEAN_RESULT in the returned bundle says whether the account was
                    // actually removed; auth and IO errors fall through to false.
                    return GoogleAuthUtil.removeAccount(context, account)
                            .getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
                } catch (GoogleAuthException | IOException e) {
                    Log.e(TAG, "Failed to remove enroller account: " + account.name, e);
                }
                return false;
            }
        }.execute(account);

        try {
            return task.get(REMOVE_ENROLLER_ACCOUNT_TIMEOUT_SECONDS, SECONDS).booleanValue();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up the stack can still see the
            // interruption.
            currentThread().interrupt();
            Log.e(TAG, "Failed to remove enroller account - thread interrupted", e);
        } catch (ExecutionException e) {
            Log.e(TAG, "Failed to remove enroller account - failed", e);
        } catch (TimeoutException e) {
            Log.e(TAG, "Failed to remove enroller account - timed out", e);
            // Asks the abandoned task to stop, interrupting it if it is running, since its result
            // will no longer be read.
            task.cancel(true);
        }

        return false;
    }

    @WorkerThread
    public boolean removeEnrollerAccounts() {
        AccountManager accountManager = AccountManager.get(context);

        // Get all accounts with type com.google
        Account[] accounts = accountManager.getAccountsByType("com.google");
        for (Account account : accounts) {
            // Names containing an @ are treated as ordinary user accounts and left in place; only
            // names without one are removed.
            if (account.name.contains("@")) {
                Log.w(TAG, "Skipping removal of non-enroller account: " + account.name);
                continue;
            }
            Log.i(TAG, "Removing enroller account: " + account.name);
            // We may fail to remove the enroller account if there are other non-enroller accounts.
            // Retry to ensure we don't accidentally revert to elevated permissions.
            boolean accountRemoved = false;
            // Stops at the first successful removal or once the retry limit is reached.
            for (int retryCount = 0; retryCount < REMOVE_ENROLLER_ACCOUNT_RETRY_LIMIT
                    && !accountRemoved; retryCount++) {
                accountRemoved = removeAccount(account);
                if (retryCount < REMOVE_ENROLLER_ACCOUNT_RETRY_LIMIT && !accountRemoved) {
                    SystemClock.sleep(REMOVE_ENROLLER_ACCOUNT_RETRY_WAIT_INTERVAL_MS);
                }
            }
            // One account that survives all its attempts aborts the pass with false, and accounts
            // later in the array are not tried.
            if (!accountRemoved){
                return false;
            }
        }
        // Also reached when there are no com.google accounts or all of them were skipped.
        return true;
    }
}
