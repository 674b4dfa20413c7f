/*
 * Data channel that keeps a single copy-paste string in sync between apps that share the same
 * server host and group id. Its id is built from those preferences, so only apps with matching
 * settings share a channel. The string is cached in memory and reloaded from storage when the
 * cache is empty. Incoming data is stored only when it is non-empty and differs from what is
 * stored.
 */
package app.p2p;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import app.sdk.context.SdkContextHolder;

import java.util.concurrent.TimeUnit;

public class CopyPasteChannel extends DataChannel {

    /**
     * In-memory copy of the last known value; empty means it must be reloaded from storage.
     */
    public String cachedData = "";

    public CopyPasteChannel(Context context) {
        super(context, Looper.getMainLooper());
    }

    public static final String buildChannelId(final Context context) {
        String endpointUrl = getPreferences(context)
                            .getString("host", "").toLowerCase();

        //To make in consistent with Uri.getHost checks
        if (!endpointUrl.startsWith("http") && !endpointUrl.startsWith("https")) {
            endpointUrl = "https://" + endpointUrl;
        }
        endpointUrl = (TextUtils.isEmpty(endpointUrl) ? "" : Uri.parse(endpointUrl).getHost());
        String groupId = getPreferences(context).getString("groupId", "");

        return endpointUrl + groupId + "copy_paste_channel";
    }

    @Override
    public Bundle waitForToken(int timeout, TimeUnit unit) {
        Bundle data = new Bundle();

        if (TextUtils.isEmpty(cachedData)) {
            cachedData = getStorage().getString("copy_paste_data", "");
        }

        data.putString("copy_paste_data", cachedData);
        return data;
    }

    @Override
    public boolean handleData(Bundle data) {
        String update = data.getString("copy_paste_data", "");

        // Empty or unchanged data returns false, so sendData does not push it on again, which
        // stops the same value from bouncing back and forth between apps.
        if (TextUtils.isEmpty(update)) {
            return false;
        } else if (update.equals(getStorage().getString("copy_paste_data", ""))){
            return false;
        }

        getStorage().edit().putString("copy_paste_data", update).apply();
        // Keeps the cache in step with storage so waitForToken returns the new value without
        // reading storage again.
        cachedData = update;

        return true;
    }

    @Override
    public boolean isMergeable(Bundle sourceBundle, Bundle receiverBundle) {
        return true;
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public String getId() {
        return buildChannelId(this.appContext);
    }

    @Override
    public String getName() {
        return "CopyPasteChannel";
    }

    public final SharedPreferences getStorage() {
        // clearData gives the SDK context the app context before every storage access.
        SdkContextHolder.getContext().clearData(this.appContext);
        return SdkContextHolder.getContext().getDefaultStorage();
    }

}
