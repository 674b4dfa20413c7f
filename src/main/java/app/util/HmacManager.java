package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;

import app.sdk.SdkContextWrapper;
import app.util2.ByteArrayUtils;

import java.nio.charset.StandardCharsets;

/**
 * Keeps the master HMAC key that the console gave the device (its auth token), with which the
 * agent signs its messages to the console. The key is kept in the SDK context's secure
 * preferences, under the name that HmacTokenMigrationHandler moves it to.
 */
public class HmacManager {

    private static final String MASTER_HMAC_TOKEN = "masterHmacToken";

    private static HmacManager instance;

    public static synchronized HmacManager getInstance() {
        if (instance == null) {
            instance = new HmacManager();
        }
        return instance;
    }

    private static SharedPreferences preferences() {
        return SdkContextWrapper.getInstance().getSecurePreferences();
    }

    /** Keeps the console's new key in place of the old one. */
    public synchronized void updateHmac(String hmacToken) {
        preferences().edit().putString(MASTER_HMAC_TOKEN, hmacToken).commit();
    }

    /** The key's bytes; none (an empty array) before the console has given one. */
    public synchronized byte[] getMasterHmacBytes() {
        String token = preferences().getString(MASTER_HMAC_TOKEN, "");
        return token == null ? new byte[0] : token.getBytes(StandardCharsets.UTF_8);
    }

    /** Whether the device holds the console's key. */
    public boolean fetchMasterAndAppHmac() {
        return !ByteArrayUtils.isAllZero(getMasterHmacBytes());
    }

    /** The header that signs a message with the master key for this app and device. */
    public HMACHeader buildDefaultHeader() {
        Context context = AfwApp.getAppContext();
        return new HMACHeader(getMasterHmacBytes(), context.getPackageName(), LanriLorDevice.getAwDeviceUid(context),
                null, null, null, null, null, null, null, null);
    }

    public HMACHeader createHmacHeader() {
        return buildDefaultHeader();
    }
}
