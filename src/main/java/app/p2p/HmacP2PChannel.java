/*
 * Shares the master Hmac token and its timestamp with peer apps over P2P, under a channel id equal
 * to the configured host. waitForToken builds the outgoing bundle from the SDK data model.
 * handleData stores an incoming token only when its timestamp is not older than the local one, and
 * prefers the raw bytes over the string form.
 */
package app.p2p;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import app.sdk.context.SdkContextHolder;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import java.util.concurrent.TimeUnit;
import org.koin.java.KoinJavaComponent;

/**
 * Channel to send master Hmac token data.
 */
public class HmacP2PChannel extends DataChannel {

    public final SDKDataModel dataModel;

    /**
     * Last host read by getHost; it is overwritten on every call.
     */
    public static String cachedHost = "";

    public HmacP2PChannel(Context context) {
        super(context, Looper.getMainLooper());
        dataModel = KoinJavaComponent.get(SDKDataModel.class);
    }

    /**
     * Reads the "host" preference on each call, so the channel id follows preference changes; an
     * empty result means no host is set, and P2PChannelManager then skips registering this
     * channel.
     */
    public static final String getHost(Context context) {
        cachedHost = getPreferences(context).getString("host", "");
        return cachedHost;
    }

    @Override
    public Bundle waitForToken(int timeoutSeconds, TimeUnit timeUnit) throws InterruptedException {
            SDKContext context = SdkContextHolder.getContext();
            if (context.getState() == SDKContext.State.IDLE ){
                // no master Hmac token is shared while the SDK context is idle
                return null;
            }

            Bundle bundle = new Bundle();
            // The token is sent both as a String and as raw bytes so a receiver can use either
            // key; handleData on the receiving side prefers the bytes.
            final byte[] xs = dataModel.getMasterHmacToken();
            bundle.putString("masterHmacToken", new String(xs));
            bundle.putByteArray("masterHmacTokenBytes", xs);
            bundle.putLong("hmacTokenTimeStamp", dataModel.getHmacTokenTimeStamp());
            return bundle;
    }

    @Override
    public boolean handleData(Bundle response) {
        final long tokenTimeStamp = dataModel.getHmacTokenTimeStamp();
        // A response without a timestamp reads as 0, so it is rejected whenever the local
        // timestamp is positive.
        final long hmacTokenTimeStampFromResponse = response.getLong("hmacTokenTimeStamp", 0);
        // Example: local timestamp 200 and response 150 returns false; equal timestamps are
        // accepted and overwrite the stored token.
        if (tokenTimeStamp > hmacTokenTimeStampFromResponse) {
            return false;
        }
        if (response.containsKey("masterHmacTokenBytes")) {
            // retrieve bytes and store them in the data model
            byte[] masterHmacTokenBytes = response.getByteArray("masterHmacTokenBytes");
            dataModel.setMasterHmacToken(masterHmacTokenBytes, hmacTokenTimeStampFromResponse);
        } else {
            // Retrieve master Hmac token from response
            String masterHmacToken = response.getString("masterHmacToken", "");
            // save the new token
            if (!TextUtils.isEmpty(masterHmacToken)) {
                // The string form is converted back to bytes with the platform default charset
                // before it is stored.
                dataModel.setMasterHmacToken(masterHmacToken.getBytes(), hmacTokenTimeStampFromResponse);
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isMergeable(Bundle sourceBundle, Bundle receiverBundle) {
        return true;
    }

    @Override
    public boolean isLocked() {
        // Being locked gives this channel a 3000 ms timeout below Android M in
        // DefaultChannelConfig.
        return true;
    }

    @Override
    public String getId() {
        // The id is the current host, so it changes whenever the host preference changes.
        return getHost(appContext.getApplicationContext());
    }

    @Override
    public String getName() {
        return "HmacP2PChannel";
    }

}
