/*
 * Exchanges server enrollment details (host, group id, email, device uid, username, user id)
 * between peer apps over P2P. waitForToken answers a peer from this app's preferences and saved
 * device uid. handleData validates an incoming bundle, records it per host, and writes it into the
 * SDK data model and the device uid store, with the server source marked as the channel. Its id is
 * a fixed constant, so it survives P2PChannelManager's stale-channel removal.
 */
package app.p2p;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.util2.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.koin.java.KoinJavaComponent;

/**
 * Shares server details (host, group id, email, device uid and user) over P2P
 */
public class ServerDetailsChannel extends DataChannel {

    /**
     * Responses received for the current request, keyed by host; a later response for the same
     * host replaces the earlier one.
     */
    public Map<String, ServerDetails> detailsByHost = new HashMap<>();
    public Context context;
    public SDKDataModel dataModel;

    public static final String getChannelId() {
        return "server_details_p2p_channel";
    }

    public ServerDetailsChannel(Context context) {
        super(context, Looper.getMainLooper());
        dataModel = KoinJavaComponent.get(SDKDataModel.class);
        this.context = context;
    }

    @Override
    public Bundle waitForToken(int timeoutSeconds, TimeUnit timeUnit) {

        String host = getPrefs().getString("host", "");
        // Nothing is shared until both a host and a saved device uid exist; after that the bundle
        // always carries all six keys, with empty strings or 0 for missing values.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(LanriLorDevice.getSavedDeviceUid(context))) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("host", host);
        bundle.putString("groupId", getPrefs().getString("groupId", ""));
        bundle.putString("email", getPrefs().getString("email", ""));
        bundle.putString("device_uid", LanriLorDevice.getAwDeviceUid(context));
        bundle.putString("username", getPrefs().getString("username", ""));
        bundle.putLong("userId", getPrefs().getLong("userId", 0));

        return bundle;
    }

    public final void storeServerDetails(ServerDetails details) {
        dataModel.setHostname(details.host);
        dataModel.setGroupId(details.groupId);
        dataModel.setEmail(details.email);
        dataModel.setUsername(details.username);
        LanriLorDevice.saveDeviceUid(context,details.deviceUid);
        dataModel.setServerSource(SDKDataModel.ServerSource.CHANNEL);
        dataModel.setUserId(details.userId);
        Logger2.debug("ServerDetailsP2PChannel", "SITHSuccessfully stored server details from P2P channel");
    }

    @Override
    public boolean handleData(Bundle response) {
        // Missing keys give null strings and 0 for userId.
        ServerDetails details = new ServerDetails(response.getString("host"), response.getString("groupId"), response.getString("email"),
                                                    response.getString("device_uid"), response.getString("username"), response.getLong("userId"));

        // Host, group id and device uid are required; email and username may be empty and are
        // stored as given.
        if (TextUtils.isEmpty(details.host) || TextUtils.isEmpty(details.groupId) || TextUtils.isEmpty(details.deviceUid)) {
            return false;
        }
        detailsByHost.put(details.host, details);
        storeServerDetails(details);
        return true;
    }

    @Override
    public boolean isMergeable(Bundle sourceBundle, Bundle receiverBundle) {
        return true;
    }

    @Override
    public boolean isLocked() {
        // The lock flag does not affect this channel's timeout, because DefaultChannelConfig gives
        // it a fixed 1000 before checking locks.
        return false;
    }

    @Override
    public void getToken() {
        // Cleared before super.getToken starts a new request, so responses from an earlier request
        // do not mix in.
        detailsByHost.clear();
        super.getToken();
    }

    @Override
    public String getId() {
        return getChannelId();
    }

    @Override
    public String getName() {
        return "ServerDetailsP2PChannel";
    }

    public final SharedPreferences getPrefs() {
        // Fetched through the application context on every call, so each read sees the latest
        // preference values.
        return DataChannel.getPreferences(context.getApplicationContext());
    }

    /**
     * Holder for one peer's details; each field corresponds to one key of the exchanged bundle.
     */
    public static class ServerDetails {
        public String host;
        public String groupId;
        public String email;
        public String deviceUid;
        public String username;
        public long userId;

        public ServerDetails(String host, String groupId, String email, String deviceUid, String username, long userId) {
            this.host = host;
            this.groupId = groupId;
            this.email = email;
            this.deviceUid = deviceUid;
            this.username = username;
            this.userId = userId;
        }
    }
}
