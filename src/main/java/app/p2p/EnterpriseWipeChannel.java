/*
 * Data channel that carries a "clear all" command between apps that share a server host, and wipes
 * local SDK data when such a command is merged. notifyWipe finds this channel in a registry
 * context and calls isReady, which pushes the local bundle to peers. On the receiving side,
 * handleData and isMergeable always accept, so sendData reaches onDataMerged, which runs
 * SdkDataWiper.
 */
package app.p2p;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import app.appwrapper2.SdkDataWiper;

import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import java.util.concurrent.TimeUnit;

public class EnterpriseWipeChannel extends DataChannel {

    public ClearReasonCode clearReason = ClearReasonCode.UNKNOWN;

    public EnterpriseWipeChannel(Context context) {
        super(context, Looper.getMainLooper());
    }

    /**
     * Unlike the copy-paste id, the host is used as stored, without lowercasing or URL parsing.
     */
    public static final String buildChannelId(final Context context) {
        String endpointUrl = getPreferences(context)
                            .getString("host", "");

        return endpointUrl + "EnterpriseWipeChannel";
    }

    public static void notifyWipe(final Context context) {

        // Does nothing unless the context itself acts as a channel registry and holds a channel
        // under this id.
        if (context instanceof ChannelRegistry2) {
            ChannelRegistry2 registry = (ChannelRegistry2) context;

            P2PChannel channel = registry.getChannel(buildChannelId(context));
            if (channel != null) {
                channel.isReady();
            }
        }
    }

    @Override
    public Bundle waitForToken(int timeout, TimeUnit unit) throws InterruptedException{
        Bundle bundle = new Bundle(1);
        bundle.putString("Clear Type", "Clear All");
        // Sends the code of the currently set clear reason, which defaults to UNKNOWN.
        bundle.putInt("Clear reason", clearReason.getReasonCode());
        return bundle;
    }

    public void setClearReason(ClearReasonCode clearReason) {
        this.clearReason = clearReason;
    }

    @Override
    public boolean handleData(Bundle data) {

        return true;
    }

    @Override
    public void onDataMerged(Bundle data) {
        // A positive reason code is mapped back to its enum. A missing code (read as -1), zero or
        // negative falls back to USER_DELETE_ACCOUNT_AND_SERVICE, so every merged bundle triggers
        // a wipe.
        if (data.size() > 0 && data.getInt("Clear reason", -1) > 0) {
            SdkDataWiper cleanUp = new SdkDataWiper(appContext);
            ClearReasonCode reasonCode = ClearReasonCode.getClearReasonCode(data.getInt("Clear reason"));
            cleanUp.clearAppData(reasonCode);
        } else {
            SdkDataWiper cleanUp = new SdkDataWiper(appContext);
            cleanUp.clearAppData(ClearReasonCode.USER_DELETE_ACCOUNT_AND_SERVICE);
        }
    }

    @Override
    public boolean isMergeable(Bundle sourceBundle, Bundle receiverBundle) {
        return true;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public String getId() {
        return buildChannelId(this.appContext.getApplicationContext());
    }

    @Override
    public String getName() {
        return "EnterpriseWipeChannel";
    }

}
