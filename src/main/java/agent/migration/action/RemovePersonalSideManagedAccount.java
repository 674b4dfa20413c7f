package agent.migration.action;

import android.accounts.Account;
import android.accounts.AccountManager;

import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;

import app.util.AfwUtils;
import app.credential.logging.Logger;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This action removes the Managed Google Account from Personal Side If available.
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\0 \u000e2\u00020\u0001:\u0001\u000eB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0007\u001a\u00020\bH\u0016J\b\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u000b\u001a\u00020\fH\u0017J\b\u0010\r\u001a\u00020\fH\u0007R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u000f", d2 = {"Lcom/lanrilor/agent/delegate/afw/migration/action/RemovePersonalSideManagedAccount;",
        "Lcom/lanrilor/agent/delegate/afw/migration/action/Action;", "context", "Lcom/lanrilor/afw/lib/AfwApp;",
        "(Lcom/lanrilor/afw/lib/AfwApp;)V", "getContext", "()Lcom/lanrilor/afw/lib/AfwApp;", "getAction", "",
        "getActionDescription", "", "process", "", "removeManagedAccountFromPersonalSide", "Companion",
        "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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
                    if (Intrinsics.areEqual(account.type, "com.google.work")) {
                        Logger.verbose(TAG, "Removing the Account (" + account.name.toString() + ") from the Personal Side.", (Throwable) null, 4, (Object) null);
                        accountManager.removeAccount(account, null, null, null);
                    }
                }

            }
        } catch (SecurityException e) {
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


    public RemovePersonalSideManagedAccount(AfwApp context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
