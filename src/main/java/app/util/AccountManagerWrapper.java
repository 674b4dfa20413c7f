package app.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The accounts on the device, through the platform AccountManager.
 */
public class AccountManagerWrapper {

    public final AccountManager accountManager;

    public AccountManagerWrapper(Context context) {
        this.accountManager = AccountManager.get(context);
    }

    public static AccountManagerWrapper getInstance(Context context) {
        // Each call builds a new wrapper, on the application context, so no activity is held.
        return new AccountManagerWrapper(context.getApplicationContext());
    }

    public Account[] getAccountsByType(String type) {
        return accountManager.getAccountsByType(type);
    }
}
