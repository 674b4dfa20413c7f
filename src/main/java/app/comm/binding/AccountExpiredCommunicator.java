package app.comm.binding;

import android.os.Bundle;

import app.afw.reauth.LaForgeWorkAccountReauthenticator;
import app.util2.Logger2;
import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0017\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\bH\u0016J\u0010\u0010\n\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\bH\u0016\u00a8\u0006\f", d2 = {"Lcom/lanrilor/agent/google/mdm/android/work/comp/LaForgeWorkAccountExpiredCommunicationProcessor;",
        "Lcom/lanrilor/agent/google/mdm/android/work/comp/CommunicationProcessor;", "_context",
        "Landroid/content/Context;", "(Landroid/content/Context;)V", "isAccountExpired", "", "processGetRequest",
        "Landroid/os/Bundle;", "queryData", "processPostRequest", "Companion", "android-for-work_release"}, k = 1, mv = {1,
        1, 16})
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
        super(null, null);
    }
}
