/*
 * Removes accounts of the work account type from the account manager, but only when
 * AfwUtils.isCompDeviceOwner() is true; otherwise process does nothing. The helper lists all
 * accounts, and when there are none it only logs. For each matching account it requests removal
 * without waiting for the result. A SecurityException is logged as a warning and swallowed. This
 * action reports to no listener.
 */
package agent.migration.action;

import android.accounts.Account;
import android.accounts.AccountManager;

import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;

import app.util.AfwUtils;
import app.credential.logging.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

/**
 * This action removes the Managed Google Account from Personal Side If available.
 */
public final class RemovePersonalSideManagedAccount implements MigrationAction {

    @Override
    public int getAction() {
        return 27;
    }

    @Override
    public String getActionDescription() {
        return "Remove Managed Account after cope migration from the Personal Side";
    }

    @Override
    @RequiresApi(22)
    public void process() {

        if (AfwUtils.isCompDeviceOwner()) {

            removeManagedAccountFromPersonalSide();
        }

    }

    @RequiresApi(22)
    @VisibleForTesting
    public final void removeManagedAccountFromPersonalSide() {
        String TAG = "RemovePersonalSideManagedAccount";
        try {
            AccountManager accountManager = AccountManager.get(AfwApp.getAppContext());
            Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.get(AfwApp.getAppContext())");
            Account[] accounts = accountManager.getAccounts();
            Intrinsics.checkExpressionValueIsNotNull(accounts, "accountManager.getAccounts()");
            boolean noAccounts;
            // An empty array only logs; the loop below would also do nothing on it.
            if (accounts.length == 0) {
                noAccounts = true;
            } else {
                noAccounts = false;
            }

            if (noAccounts) {
                Logger.verbose(TAG, "removeManagedAccountFromPersonalSide() - There is no account on Device Owner side", (Throwable) null, 4, (Object) null);
            } else {
                Account[] accountArray = accounts;
                int count = accounts.length;

                for (int index = 0; index < count; ++index) {
                    Account account = accountArray[index];
                    // Objects.equals accepts a null account type, which simply does not match.
                    if (Objects.equals(account.type, "com.google.work")) {
                        Logger.verbose(TAG, "Removing the Account (" + account.name.toString() + ") from the Personal Side.", (Throwable) null, 4, (Object) null);
                        // With a null callback and handler, the removal result is never read, so a
                        // failed removal goes unnoticed.
                        accountManager.removeAccount(account, null, null, null);
                    }
                }

            }
        } catch (SecurityException e) {
            // A permission failure ends the action quietly instead of reaching whoever called
            // process.
            Logger.warn(TAG, "Security Exception while removing managed account during migration", e);
        }
    }


    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }


    /**
     * Only checks that the context is non-null; the removal itself uses the application context
     * from AfwApp.getAppContext().
     */
    public RemovePersonalSideManagedAccount(AfwApp context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
