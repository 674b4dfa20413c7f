/*
 * Data channel that shares two values, the common identity and the operational data UUID, between
 * SDK clients through the SDK default storage. waitForToken reads both values into a bundle to
 * send to peers. handleData writes incoming values back, and isMergeable accepts every incoming
 * bundle.
 */
package app.p2p;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import app.sdk.context.SdkContextHolder;

import java.util.concurrent.TimeUnit;

/**
 * Channel to share the Analytics Common Identity and the operational data UUID among SDK clients
 */
public class CommonIdChannel extends DataChannel {

    public CommonIdChannel(Context context) {
        super(context, Looper.getMainLooper());
    }

    public static String getChannelId() {
        return "CommonIDChannel";
    }

    @Override
    public Bundle waitForToken(int timeout, TimeUnit unit) {
        Bundle bundle = new Bundle();
        bundle.putString("Analytics Common Identity",
                getStorage().getString("Analytics Common Identity", ""));
        bundle.putString("opdata_uuid", getStorage().getString("opdata_uuid", ""));
        return bundle;
    }

    @Override
    public boolean handleData(Bundle data) {
        // A non-null bundle always returns true, which DataChannel.sendData treats as a change and
        // pushes on to other apps.
        if (data == null) {
            return false;
        }
        // A missing key arrives as an empty string and is stored as such, overwriting any previous
        // value.
        String commonId = data.getString("Analytics Common Identity", "");
        String opDataUuid = data.getString("opdata_uuid", "");
        getStorage().edit().putString("Analytics Common Identity", commonId).apply();
        getStorage().edit().putString("opdata_uuid", opDataUuid).apply();
        return true;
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
        return getChannelId();
    }

    @Override
    public String getName() {
        return "AnalyticsCommonIDChannel";
    }

    public final SharedPreferences getStorage() {
        return SdkContextHolder.getContext().getDefaultStorage();
    }

}
