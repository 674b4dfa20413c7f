package app.beacon;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;

import app.beacon2.BeaconCommunicationProcessor;
import app.beacon3.BeaconEntity;
import app.beacon3.BeaconProvider;
import app.beacon3.BeaconSender;
import app.config.ConfigurationManager;
import app.deferral.tracking.DeferralBase;
import app.request.RequestBuilder;
import app.settings2.TaskQueueManager;
import app.util.AfwUtils;
import app.util2.StringUtils2;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.Future;

/**
 * This class manages the beacon/heartbeat
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J&\u0010\u0005\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0002J.\u0010\r\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u00062\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0010\u001a\u00020\u0011H\u0002J\u0012\u0010\u0012\u001a\u00020\n2\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0002J2\u0010\u0015\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u00062\b\b\u0002\u0010\u0007\u001a\u00020\b2\b\b\u0002\u0010\t\u001a\u00020\n2\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u000b\u001a\u00020\fH\u0007\u00a8\u0006\u0017"}, d2 = {"Lcom/lanrilor/agent/beacon/BeaconManager;",
        "Lcom/lanrilor/agent/utility/statetracking/AbstractDeferralTrackingUser;", "()V", "getDeferralTrackingUserId",
        "", "requestBeaconProcessor", "Ljava/util/concurrent/Future;", "userAgentString", "", "invalidateEntity", "",
        "beaconCommunicationProcessor", "Lcom/lanrilor/agent/beacon/communication/BeaconCommunicationProcessor;",
        "sendBeacon", "context", "Landroid/content/Context;", "configurationManager",
        "Lcom/lanrilor/agent/ConfigurationManager;", "shouldInvalidateBeacon", "beaconEntity",
        "Lcom/lanrilor/bizlib/beacon/BeaconEntity;", "submitBeacon", "Companion", "android-for-work_release"}, k = 1, mv = {1,
        1, 16})
public final class BeaconManager extends DeferralBase {
    private static final String TAG = "BeaconManager";
    public static BeaconManager instance;
    public static final BeaconManager.Companion Companion = new BeaconManager.Companion((DefaultConstructorMarker) null);

    public final boolean shouldInvalidateBeacon(BeaconEntity beaconEntity) {
        boolean shouldInvalidate = false;
        boolean hasNoDeviceId = beaconEntity instanceof AgentBeaconEntity && ((AgentBeaconEntity) beaconEntity).hasNoDeviceId();
        if (hasNoDeviceId) {
            shouldInvalidate = true;
        }

        if (shouldInvalidate) {
            Logger2.info(TAG, "Invalidating beacon due to missing IMEI");
        }

        return shouldInvalidate;
    }

    public static final synchronized BeaconManager getSharedInstance() {
        return Companion.getInstance();
    }

    @Override
    public int getDeferralCount() {
        return 1;
    }

    public final Future<?> submitBeacon(String userAgentString, boolean forceIPRefresh, ConfigurationManager configurationManager, BeaconCommunicationProcessor beaconCommunicationProcessor) {
        Logger2.info(TAG, "submitting Beacon: " + userAgentString + ", " + forceIPRefresh);
        if (this.isDeferred(configurationManager)) {
            Logger2.info(TAG, "Beacon has been paused and so not sending.");
            return null;
        } else {
            AfwApp context = AfwApp.getAppContext();
            IClient client = context.getClient();
            if (client.isEnrolled()) {
                ServerAddress beaconServerConnection = configurationManager.getToken();
                if (!StringUtils2.isBlank(beaconServerConnection.getServerUrl())) {
                    return AfwUtils.isEnrollmentAllowed() ? this.submitBeaconToDelegate(userAgentString, forceIPRefresh, beaconCommunicationProcessor) : this.submitBeaconWithContext(context, forceIPRefresh, userAgentString, configurationManager);
                }
            }

            Logger2.verbose(TAG, "Device needs to be enrolled for sending beacon");
            return null;
        }
    }

    public final Future<?> submitBeaconToDelegate(String userAgentString, boolean forceIPRefresh, BeaconCommunicationProcessor beaconCommunicationProcessor) {
        Logger2.info(TAG, "submitBeacon to delegate");
        return TaskQueueManager.getInstance().post("AWService", new SubmitBeaconTask(beaconCommunicationProcessor, userAgentString, forceIPRefresh));
    }

    public final Future<?> submitBeaconWithContext(Context context, boolean forceIpRefresh, String userAgentString, ConfigurationManager configurationManager) {
        Logger2.info(TAG, "submitBeacon");
        BeaconEntity beaconEntity = context instanceof BeaconProvider ? ((BeaconProvider) context).getBeaconEntity(null) : AgentBeaconEntity.getInstance();
        if (forceIpRefresh || this.shouldInvalidateBeacon(beaconEntity)) {
            beaconEntity.requestIpRefresh();
        }

        return BeaconSender.submit(context, userAgentString, configurationManager, beaconEntity, RequestBuilder.buildRequest(context, configurationManager));
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();

        }

        public final synchronized BeaconManager getInstance() {
            if (BeaconManager.instance == null) {
                BeaconManager.instance = new BeaconManager();
            }

            return BeaconManager.instance;
        }

    }
}
