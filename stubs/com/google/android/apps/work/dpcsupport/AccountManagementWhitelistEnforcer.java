/* Stand-in for part of the Google DPC support library, which no registry serves (see the class comment). */
package com.google.android.apps.work.dpcsupport;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for a member of the Google DPC support library, which no registry serves: keeps account
 * management allowed only for the whitelisted account types. The whitelist and the admin are kept
 * in this class's preferences, so that the continuous enforcer can apply them again whenever an
 * app (and with it an account type) is installed or changed.
 */
public class AccountManagementWhitelistEnforcer {

    static final String PREFERENCES = "com.google.android.apps.work.dpcsupport.AccountManagementWhitelistEnforcer";
    static final String KEY_ADMIN_COMPONENT = "key_admin_component";
    static final String KEY_WHITELIST = "key_account_management_whitelist";

    private final Context context;
    private final ComponentName admin;

    public AccountManagementWhitelistEnforcer(Context context, ComponentName admin) {
        this.context = context.getApplicationContext();
        this.admin = admin;
    }

    public void updateAndEnforceAccountManagementWhitelist(Set<String> whitelist) {
        preferences(context).edit()
                .putString(KEY_ADMIN_COMPONENT, admin.flattenToString())
                .putStringSet(KEY_WHITELIST, new HashSet<>(whitelist))
                .apply();
        enforce(context, admin, whitelist);
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Disables account management for each account type on the device that isn't whitelisted. */
    static void enforce(Context context, ComponentName admin, Set<String> whitelist) {
        DevicePolicyManager devicePolicyManager =
                (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        for (AuthenticatorDescription description : AccountManager.get(context).getAuthenticatorTypes()) {
            devicePolicyManager.setAccountManagementDisabled(admin, description.type,
                    !whitelist.contains(description.type));
        }
    }

    /**
     * Applies the stored whitelist again each time a package is added or changed.
     */
    public static class ContinuousEnforcer extends BroadcastReceiver {

        public static void registerWith(Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addDataScheme("package");
            context.registerReceiver(new ContinuousEnforcer(), filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences preferences = preferences(context);
            String admin = preferences.getString(KEY_ADMIN_COMPONENT, null);
            Set<String> whitelist = preferences.getStringSet(KEY_WHITELIST, null);
            if (admin != null && whitelist != null) {
                enforce(context, ComponentName.unflattenFromString(admin), whitelist);
            }
        }
    }
}
