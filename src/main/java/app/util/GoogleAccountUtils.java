package app.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.os.Bundle;

import com.google.android.apps.work.dpcsupport.WorkAccountAuthenticatorEnabler;
import com.lanrilor.afw.lib.AfwApp;

/**
 * Google accounts on the device: personal ones ("com.google") and managed Google Play work accounts
 * ("com.google.work").
 */
public class GoogleAccountUtils {

    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    public static final String GOOGLE_WORK_ACCOUNT_TYPE = "com.google.work";

    public static boolean hasPersonalGoogleAccount() {
        return hasAccountOfType(AfwApp.getAppContext(), GOOGLE_ACCOUNT_TYPE);
    }

    public static boolean hasGoogleWorkAccount() {
        return hasAccountOfType(AfwApp.getAppContext(), GOOGLE_WORK_ACCOUNT_TYPE);
    }

    /** True when the device has an authenticator for personal Google accounts. */
    public static boolean hasGoogleAccountType(Context context) {
        return hasAuthenticator(context, GOOGLE_ACCOUNT_TYPE);
    }

    /**
     * True when the device has an authenticator for work accounts, as the DPC support library's
     * enabler finds it (its other parts are not used by that check).
     */
    public static boolean hasGoogleWorkAccountType(Context context) {
        return new WorkAccountAuthenticatorEnabler(context, null, null, null).isWorkAccountAuthenticatorEnabled();
    }

    /**
     * Asks the work account authenticator to add the account; the callback gets either the added
     * account's name or the intent of the authenticator's screen.
     */
    public static AccountManagerFuture<Bundle> addAccount(String accountName, Context context, Bundle options,
                                                          AccountManagerCallback<Bundle> callback) {
        Bundle addAccountOptions = options != null ? new Bundle(options) : new Bundle();
        if (accountName != null && !addAccountOptions.containsKey(AccountManager.KEY_ACCOUNT_NAME)) {
            addAccountOptions.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);
        }
        return AccountManager.get(context).addAccount(GOOGLE_WORK_ACCOUNT_TYPE, null, null, addAccountOptions,
                null, callback, null);
    }

    public static boolean hasAccountOfType(Context context, String type) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(type);
        return accounts != null && accounts.length > 0;
    }

    public static boolean hasAuthenticator(Context context, String type) {
        for (AuthenticatorDescription description : AccountManager.get(context).getAuthenticatorTypes()) {
            if (type.equals(description.type)) {
                return true;
            }
        }
        return false;
    }
}
