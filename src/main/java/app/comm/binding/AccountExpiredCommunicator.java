/*
 * Reports whether the work account has expired over the channel typed
 * "laforge_work_account_communication". On the answering side, processGetRequest asks
 * LaForgeWorkAccountReauthenticator and returns the flag under the "expired" key. On the asking
 * side, isAccountExpired sends an empty GET through BaseCommunicator.get and reads that key back.
 * A POST carries nothing and is answered with an empty Bundle.
 */
package app.comm.binding;

import android.os.Bundle;

import app.afw.reauth.LaForgeWorkAccountReauthenticator;
import app.util2.Logger2;
import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class AccountExpiredCommunicator extends BaseCommunicator {
    private static final String TAG = "LaForgeWorkAccountExpiredCommunicationProcessor";

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    @Override
    public Bundle processGetRequest(Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(bundle, "queryData");
        Bundle result = new Bundle();
        result.putBoolean("expired", new LaForgeWorkAccountReauthenticator().isAccountExpired(false));
        return result;
    }

    @Override
    public Bundle processPostRequest(Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(bundle, "queryData");
        return new Bundle();
    }

    /**
     * Any failure reads as not expired: a null reply, a reply without the "expired" key, or a
     * ServiceException all give false, and only the last one is logged.
     */
    public boolean isAccountExpired() {
        try {
            Bundle data = get(Bundle.EMPTY);
            if (data != null) {
                return data.getBoolean("expired", false);
            }
            return false;
        } catch (CommunicationManager.ServiceException e) {
            Logger2.error(TAG, "Communication across Profile Owner and Device Owner failed to get account expired status", e);
            return false;
        }
    }

    protected AccountExpiredCommunicator() {
        super(AfwApp.getAppContext(), "laforge_work_account_communication");
    }
}
