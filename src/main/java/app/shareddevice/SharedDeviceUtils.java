package app.shareddevice;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.cico.SharedDeviceCheckOutStatusMessage;
import com.lanrilor.cico.SharedDeviceCheckoutMsg;
import com.lanrilor.cico.SharedDeviceEulaMessage;
import com.lanrilor.core.LanriLorDevice;

import app.config.ConfigurationManager;
import app.util2.Logger2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shared-device check-out for SDK apps: each call sends one staging message to the console and
 * answers with the console's result as JSON text ("{}" when the console cannot be reached).
 */
public final class SharedDeviceUtils {
    public static final String TAG = "SharedDeviceUtils";
    /** The EULA id that each user's check-out received (by the user name that the SDK binder passes to both). */
    private static final Map<String, Integer> eulaContentIds = Collections.synchronizedMap(new HashMap<>());

    private SharedDeviceUtils() {
    }

    /**
     * Checks the device out to the user; the answer carries the EULA to accept, the status and the
     * message.
     */
    public static String checkOutDevice(String username, String password, String deviceDeletePolicy) {
        Context context = AfwApp.getAppContext();
        ConfigurationManager config = ConfigurationManager.getInstance();
        String uid = LanriLorDevice.getAwDeviceUid(context);
        SharedDeviceCheckoutMsg message = new SharedDeviceCheckoutMsg(uid, uid, config, context.getPackageName(),
                username, password, config.getAuthGroup(), null);
        try {
            message.send();
        } catch (Exception e) {
            Logger2.error(TAG, "check-out not sent", e);
            // Any send failure, not only a network error, answers "{}", so the caller gets no
            // status, no EULA id and no message.
            return "{}";
        }
        // The result is returned whether the check-out succeeded or failed; only this log line
        // tells the two apart.
        Logger2.info(TAG, "check-out " + (message.isCheckoutSucceeded() ? "succeeded" : "failed"));
        JSONObject result = message.buildResult();
        // This is kept by user name for acceptCheckoutEula. optInt stores 0 when the answer has no
        // EulaContentId, and a later check-out by the same user replaces the earlier id.
        eulaContentIds.put(username, result.optInt("EulaContentId"));
        return result.toString();
    }

    /**
     * The device's check-out status: whether it is checked out, to which user and group.
     */
    public static String getSharedDeviceStatus() {
        Context context = AfwApp.getAppContext();
        String uid = LanriLorDevice.getAwDeviceUid(context);
        SharedDeviceCheckOutStatusMessage message = new SharedDeviceCheckOutStatusMessage(uid, uid, ConfigurationManager.getInstance());
        try {
            message.send();
        } catch (Exception e) {
            Logger2.error(TAG, "check-out status not fetched", e);
            return "{}";
        }
        return message.parseStatusResponse();
    }

    /**
     * Accepts (or declines) the check-out EULA for the user's check-out.
     */
    public static String acceptCheckoutEula(String authenticationToken, boolean accepted) {
        Context context = AfwApp.getAppContext();
        String uid = LanriLorDevice.getAwDeviceUid(context);
        // The EULA id is looked up with authenticationToken as the key among the user names stored
        // at check-out. When there is no entry, 0 is sent.
        SharedDeviceEulaMessage message = new SharedDeviceEulaMessage(uid, uid, ConfigurationManager.getInstance(),
                authenticationToken, accepted, eulaContentIds.getOrDefault(authenticationToken, 0));
        try {
            message.send();
        } catch (Exception e) {
            Logger2.error(TAG, "check-out EULA answer not sent", e);
            return "{}";
        }
        return message.buildResult().toString();
    }
}
