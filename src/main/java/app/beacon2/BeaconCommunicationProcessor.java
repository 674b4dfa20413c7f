/*
 * Carries beacon requests across a communicator channel named "SEND_BEACON". On the sending side,
 * sendBeacon packs request code 1, the user agent and the invalidate flag into a Bundle and posts
 * it. On the receiving side, processPostRequest reads the same keys and submits the user agent.
 * processGetRequest answers request code 2 with the stored time a beacon was last received, so
 * both sides must use the same key names and codes.
 */
package app.beacon2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import app.comm.binding.BaseCommunicator;
import app.config.ConfigurationManager;
import app.util.Utils;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class BeaconCommunicationProcessor extends BaseCommunicator {

    static {
        new Companion(null);
    }

    public BeaconCommunicationProcessor(Context context) {
        super(context, "SEND_BEACON");
    }

    /**
     * A ServiceException from post is logged and swallowed, so the caller gets no signal that the
     * beacon was not delivered.
     */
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
        // Any other request code, including a missing one (read as 0), returns an empty Bundle.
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
        // Other codes are ignored, and the reply is an empty Bundle in every case.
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
