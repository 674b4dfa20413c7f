/*
 * Decides whether a beacon is sent and by which route. submitBeacon returns null when DeferralBase
 * reports a deferral, when the client is not enrolled, or when the server URL from
 * configurationManager.getToken is blank. Otherwise it either queues a SubmitBeaconTask for the
 * BeaconCommunicationProcessor, or picks the entity and builds the request itself and hands both
 * to BeaconSender. One shared instance is created lazily through the Companion.
 */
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

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.Future;

/**
 * This class manages the beacon/heartbeat
 */
public final class BeaconManager extends DeferralBase {
    private static final String TAG = "BeaconManager";
    public static BeaconManager instance;
    public static final BeaconManager.Companion Companion = new BeaconManager.Companion((DefaultConstructorMarker) null);

    /**
     * Only an AgentBeaconEntity with a blank deviceId is invalidated; any other entity type
     * returns false.
     */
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

    /**
     * This locks the BeaconManager class, while Companion.getInstance locks the Companion object,
     * which is the lock that guards the creation itself.
     */
    public static final synchronized BeaconManager getSharedInstance() {
        return Companion.getInstance();
    }

    @Override
    public int getDeferralCount() {
        return 1;
    }

    /**
     * Callers must handle a null Future, which is returned for a deferred beacon, an unenrolled
     * client or a blank server URL.
     */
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
                    // When AfwUtils.isEnrollmentAllowed is true, the send is posted for the
                    // processor. Otherwise the entity and request are built and submitted directly
                    // through BeaconSender.
                    return AfwUtils.isEnrollmentAllowed() ? this.submitBeaconToDelegate(userAgentString, forceIPRefresh, beaconCommunicationProcessor) : this.submitBeaconWithContext(context, forceIPRefresh, userAgentString, configurationManager);
                }
            }

            Logger2.verbose(TAG, "Device needs to be enrolled for sending beacon");
            return null;
        }
    }

    public final Future<?> submitBeaconToDelegate(String userAgentString, boolean forceIPRefresh, BeaconCommunicationProcessor beaconCommunicationProcessor) {
        Logger2.info(TAG, "submitBeacon to delegate");
        // The task only captures the arguments. The send happens when the AWService queue runs it,
        // so the returned Future completes only then.
        return TaskQueueManager.getInstance().post("AWService", new SubmitBeaconTask(beaconCommunicationProcessor, userAgentString, forceIPRefresh));
    }

    public final Future<?> submitBeaconWithContext(Context context, boolean forceIpRefresh, String userAgentString, ConfigurationManager configurationManager) {
        Logger2.info(TAG, "submitBeacon");
        // A context that implements BeaconProvider supplies its own entity; any other context
        // falls back to the AgentBeaconEntity singleton.
        BeaconEntity beaconEntity = context instanceof BeaconProvider ? ((BeaconProvider) context).getBeaconEntity(null) : AgentBeaconEntity.getInstance();
        // Either a forced refresh or a missing IMEI requests an IP refresh on the entity before it
        // is submitted.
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

        /**
         * Creates the shared BeaconManager on the first call; later calls return the same object.
         */
        public final synchronized BeaconManager getInstance() {
            if (BeaconManager.instance == null) {
                BeaconManager.instance = new BeaconManager();
            }

            return BeaconManager.instance;
        }

    }
}
