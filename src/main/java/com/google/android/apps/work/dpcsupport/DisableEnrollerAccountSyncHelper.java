package com.google.android.apps.work.dpcsupport;

import static com.google.android.apps.work.dpcsupport.Constants.TAG;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncAdapterType;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that disables sync for the accounts used to enroll the device.
 *
 * Enroller accounts are the Google accounts on the device whose name contains no "@".
 */
public class DisableEnrollerAccountSyncHelper {

  private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

  /**
   * A syncable value of 0 marks the account/authority pair as not syncable.
   */
  @VisibleForTesting public static final int NOT_SYNCABLE = 0;
  public final AccountManager accountManager;
  public final DevicePolicyManagerHelper devicePolicyManagerHelper;

  public DisableEnrollerAccountSyncHelper(Context context) {
    this.accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
    this.devicePolicyManagerHelper = new DevicePolicyManagerHelper(context);
  }

  /** Returns a list of accounts that were used to enroll the device. */
  private List<Account> getEnrollerAccounts() {
    Account[] googleAccounts = accountManager.getAccountsByType(GOOGLE_ACCOUNT_TYPE);
    List<Account> enrollerAccounts = new ArrayList<Account>();
    for (final Account googleAccount : googleAccounts) {
      // Names containing "@" are ordinary user accounts and keep syncing; only names without "@"
      // are treated as enroller accounts.
      if (!(googleAccount.name.contains("@"))) {
        enrollerAccounts.add(googleAccount);
      } else {
         Log.w(TAG, "Skipping disable sync for non-enroller account: " + googleAccount.name);
      }
    }
    return enrollerAccounts;
  }

  /** Sync for enroller accounts should only be disabled if the app is the Device Owner. */
  private boolean shouldDisableSync() {
    // Only a device owner disables sync; profile owners and plain admins leave sync unchanged.
    if (!devicePolicyManagerHelper.isDeviceOwner()) {
      return false;
    }
    return true;
  }

  /**
   * Checks if sync state should be modified or not then disables syncing for the enroller
   * accounts.
   */
  public void disableSyncIfNecessary() {
    if (!shouldDisableSync()) {
      return;
    }

    List<Account> enrollerAccounts = getEnrollerAccounts();
    if (enrollerAccounts.isEmpty()) {
      return;
    }

    Log.i(TAG, "Attempt to disable sync of enroller accounts");

    // Every sync adapter for Google accounts is switched off for each enroller account; adapters
    // for other account types are untouched.
    for (final SyncAdapterType type : ContentResolver.getSyncAdapterTypes()) {
      if (GOOGLE_ACCOUNT_TYPE.equals(type.accountType)) {
        for (final Account account : enrollerAccounts) {
          Log.i(
              TAG,
              "Disabling account " + account.name + " from syncing " + type.authority);
          ContentResolver.setIsSyncable(account, type.authority, NOT_SYNCABLE);
        }
      }
    }
  }
}
