package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.auth.account.WorkAccount;
import com.google.android.gms.auth.account.WorkAccountClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A helper class encapsulates all WorkAccountClient related methods. */
public class WorkAccountApiHelper {

  public static final int ADD_WORK_ACCOUNT_TIMEOUT_SECONDS = 20;
  public static final int REMOVE_WORK_AUCCOUNT_TIMEOUT_SECONDS = 5;
  public static final int ENABLE_WORK_AUTHENTICATOR_TIMEOUT_SECONDS = 5;
  /**
   * Each retry loop makes up to 5 attempts, sleeping 1 s after each failure.
   */
  public static final int RETRY_LIMIT = 5;
  public static final long RETRY_WAIT_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);

  public final WorkAccountClient client;
  public AccountManager accountManager;

  public WorkAccountApiHelper(Context context) {
    client = WorkAccount.getClient(context);
    accountManager = AccountManager.get(context);
  }

  /**
   * A synchronous wrapper to {@code Task<T>}.
   *
   * <p>Waits for the given {@code Task} to complete for a maximum of {@code timeout} seconds.
   */
  private <T> void awaitTask(Task<T> task, int timeout) {
    // Failures are only logged. Callers tell success from failure with task.isSuccessful().
    try {
      Tasks.await(task, (long) timeout, TimeUnit.SECONDS);
    } catch (ExecutionException | InterruptedException | TimeoutException cause) {
      if (cause instanceof InterruptedException) {
        // Restore the interrupt.
        Thread.currentThread().interrupt();
      }
      // Attempt failed - fall through and try again.
      Log.e("dpcsupport", "Attempt failed with ", cause);
    }
  }

  /** Gets the first work account on the device, or null if there are none. */
  private Account getFirstWorkAccount() {
    // Only accounts of type "com.google.work" count.
    Account[] accounts = accountManager.getAccountsByType("com.google.work");
    if (accounts == null || accounts.length == 0) {
      return null;
    }
    return accounts[0];
  }

  /** Synchronously adds a work account to the OS. */
  public Account addWorkAccount(String authToken) throws Exception {
    // Refuses to add a second work account if one already exists.
    Account existingAccount = getFirstWorkAccount();
    if (existingAccount != null) {
      throw new IllegalStateException("Trying to add another Managed Google Play Account");
    }
    for (int i = 0; i < RETRY_LIMIT; i++) {
      Log.i("dpcsupport", String.format("Adding work account, attempt %d", i));
      Task<Account> task = client.addWorkAccount(authToken);
      awaitTask(task, ADD_WORK_ACCOUNT_TIMEOUT_SECONDS);
      if (task.isSuccessful()) {
        return task.getResult();
      }
      // Track down the work account.
      existingAccount = getFirstWorkAccount();
      if (existingAccount != null) {
        Log.i(
            "dpcsupport",
            "Work account is found: "
                + existingAccount);
        return existingAccount;
      }
      Exception error = task.getException();
      // The task's exception is rethrown only on the last attempt. If that attempt has no
      // exception, the loop ends and null is returned.
      if (i == RETRY_LIMIT - 1 && error != null) {
        throw error;
      }
      SystemClock.sleep(RETRY_WAIT_INTERVAL_MS);
    }
    return null;
  }

  /**
   * Enables the work authenticator.
   *
   * <P>Once called you may still need to wait before the work account type becomes visible.
   */
  public void enableWorkAuthenticator() {
    // Gives up silently after the last attempt. enableWorkAuthenticator in the enabler then polls
    // for the account type.
    for (int i = 0; i < RETRY_LIMIT; i++) {
      Log.i("dpcsupport", String.format("Enabling work authenticator, attempt %d", i));
      Task<Void> task = client.setWorkAuthenticatorEnabled(true);
      awaitTask(task, ENABLE_WORK_AUTHENTICATOR_TIMEOUT_SECONDS);
      if (task.isSuccessful()) {
        return;
      }
      SystemClock.sleep(RETRY_WAIT_INTERVAL_MS);
    }
  }

  /** Synchronously removes a work account from the OS. */
  public boolean removeWorkAccount(Account account) {
    for (int i = 0; i < RETRY_LIMIT; i++) {
      Log.i(
          "dpcsupport", String.format("Removing work account %s, attempt %d", account.name, i));

      Task<Void> task = client.removeWorkAccount(account);
      awaitTask(task, REMOVE_WORK_AUCCOUNT_TIMEOUT_SECONDS);
      if (task.isSuccessful()) {
        return true;
      }
      SystemClock.sleep(RETRY_WAIT_INTERVAL_MS);
    }
    return false;
  }
}
