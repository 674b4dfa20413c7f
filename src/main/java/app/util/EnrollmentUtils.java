package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.android.apps.work.dpcsupport.DevicePolicyManagerHelper;
import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.ui.activity.SAMLWebViewActivity;
import com.lanrilor.core.LanriLorDevice;

import app.config.ConfigurationManager;
import app.deviceadmin.DevicePolicyManagerWrapper;
import app.playstore.util.PlaystoreUtility;

/**
 * Helpers shared by the enrollment steps: the console's enrollment endpoint, the device facts the
 * requests carry, the device-admin and provisioning state, and the SAML sign-in screen.
 */
public final class EnrollmentUtils {
    /** Where the console's device services live; the console may move them to devicemanagement. */
    static final String SERVICE_PATH_PREF = "enrollment_service_path";
    static final String DEFAULT_SERVICE_PATH = "deviceservices";

    private EnrollmentUtils() {
    }

    /** True when this app is an active device administrator (DevicePolicyManagerWrapper.isAdminActive). */
    public static boolean hasDeviceAdmin(Context context) {
        return new DevicePolicyManagerWrapper(context).isAdminActive(Utils.getDeviceAdminComponent(context));
    }

    /** True when this app owns the work profile it runs in (DevicePolicyManagerHelper.isProfileOwner). */
    public static boolean isProfileOwnerActive(Context context) {
        return new DevicePolicyManagerHelper(context).isProfileOwner();
    }

    /** The Android Enterprise provisioning mode the console chose (0 when none). */
    public static int getProvisioningMode() {
        return ConfigurationManager.getInstance().getAfwProvisioningMode();
    }

    /** The enrollment state of the work setup, which is the provisioning mode the console set. */
    public static int getEnrollmentStatus() {
        return getProvisioningMode();
    }

    public static boolean isGalreZoTarget() {
        return ConfigurationManager.getInstance().getEnrollmentTarget() == EnrollmentEnums.EnrollmentTarget.GalreZo;
    }

    public static boolean isPlayServicesAvailable() {
        return PlaystoreUtility.isPlayServicesAvailable(AfwApp.getAppContext());
    }

    /** Path of the enrollment endpoint under the console's current service path. */
    public static String getEnrollmentPath() {
        String servicePath = ConfigurationManager.getInstance().getStringPref(SERVICE_PATH_PREF, DEFAULT_SERVICE_PATH);
        return "/" + servicePath + "/enrollment/examplecoenroll.aws";
    }

    /** Moves later enrollment requests to the given service path. */
    public static void setServicePath(String servicePath) {
        ConfigurationManager.getInstance().saveString(SERVICE_PATH_PREF, servicePath);
    }

    public static String getIMEINumber(Context context) {
        return LanriLorDevice.getIMEINumber(context);
    }

    /** The IMEI as the requests send it: empty when the device has none or may not read it. */
    public static String getImei(Context context) {
        String imei = LanriLorDevice.getIMEINumber(context);
        return imei == null ? "" : imei;
    }

    /** Decodes a captcha image sent as Base64; null when there is none or it is not an image. */
    public static Bitmap createBitmapFromBase64(String base64) {
        if (base64 == null || base64.length() == 0) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The screen that signs the user in on the identity provider's SAML page. */
    public static Intent createSamlIntent(Context context, String serviceUrl, String sessionId, String initiateSamlUrl,
            String nativeUrl) {
        Intent intent = new Intent(context, SAMLWebViewActivity.class);
        intent.putExtra("ServiceUrl", serviceUrl);
        intent.putExtra("SessionId", sessionId);
        intent.putExtra("InitiateSamlUrl", initiateSamlUrl);
        intent.putExtra("NativeUrl", nativeUrl);
        return intent;
    }
}
