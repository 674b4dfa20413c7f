package app.beacon2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import app.comm.binding.BaseCommunicator;
import app.config.ConfigurationManager;
import app.util.Utils;
import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\b\u0017\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000f\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0017\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\tH\u0016J\u0010\u0010\u000b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\tH\u0017J\u0018\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0016\u00a8\u0006\u0013", d2 = {"Lcom/lanrilor/agent/beacon/communication/BeaconCommunicationProcessor;",
        "Lcom/lanrilor/agent/google/mdm/android/work/comp/CommunicationProcessor;", "context",
        "Landroid/content/Context;", "(Landroid/content/Context;)V", "getBeaconLastReceivedDate", "",
        "()Ljava/lang/Long;", "processGetRequest", "Landroid/os/Bundle;", "queryData", "processPostRequest",
        "sendBeacon", "", "userAgentString", "", "bInvalidateEntity", "", "Companion", "android-for-work_release"}, k = 1, mv = {1,
        1, 16})
public class BeaconCommunicationProcessor extends BaseCommunicator {

    static {
        new Companion(null);
    }

    public BeaconCommunicationProcessor(Context context) {
        super(context, "SEND_BEACON");
    }

    public void sendBeacon(String userAgentString, boolean bInvalidateEntity) {
        Logger2.debug("BeaconCommunicationProcessor", "sendBeacon()");
        Bundle bundle = new Bundle();
        bundle.putInt("REQUEST_KEY", 1);
        bundle.putString("USER_AGENT_KEY", userAgentString);
        bundle.putBoolean("INVALIDATE_ENTITY_KEY", bInvalidateEntity);
        try {
            post(bundle);
        } catch (CommunicationManager.ServiceException e) {
            Logger2.error("BeaconCommunicationProcessor", "ServiceException for sendBeacon", e);
        }
    }

    @Override
    public Bundle processGetRequest(Bundle queryData) {
        Logger2.debug("BeaconCommunicationProcessor", "processGetRequest()");
        Bundle bundle = new Bundle();
        if (queryData.getInt("REQUEST_KEY", 0) == 2) {
            ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            bundle.putLong("LAST_BEACON_RECEIVED_DATE_KEY", configurationManager.getBeaconReceivedOn());
        }
        return bundle;
    }

    @Override
    @VisibleForTesting
    public Bundle processPostRequest(Bundle queryData) {
        Logger2.debug("BeaconCommunicationProcessor", "processPostRequest()");
        if (queryData.getInt("REQUEST_KEY", 0) == 1) {
            Utils.submitUserAgent(queryData.getString("USER_AGENT_KEY"), queryData.getBoolean("INVALIDATE_ENTITY_KEY"));
        }
        return new Bundle();
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
