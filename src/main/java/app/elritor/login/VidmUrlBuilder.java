package app.elritor.login;

import android.net.Uri;
import android.os.Build;

import app.config.ConfigurationManager;
import app.enrollment.callback.UrlSource;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public class VidmUrlBuilder {
    public final ConfigurationManager configurationManager;
    public final UrlSource deviceInfo;

    static {
        new Companion(null);
    }

    public VidmUrlBuilder(UrlSource urlSource, ConfigurationManager configurationManager) {
        Intrinsics.checkParameterIsNotNull(urlSource, "deviceInfo");
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        this.deviceInfo = urlSource;
        this.configurationManager = configurationManager;
    }

    /**
     * Only gbUrl is null-checked, so email may be null. A true flag is sent as the string "true"
     * and false as "false".
     */
    public String getUrl(String gbUrl, String email, boolean deviceEnrollmentFlow) {
        Intrinsics.checkParameterIsNotNull(gbUrl, "gbUrl");
        return getVidmUrl(gbUrl, this.deviceInfo.getDeviceUid(), email, String.valueOf(deviceEnrollmentFlow));
    }

    public final String getVidmUrl(String serverUrl, String deviceId, String email, String deviceEnrollmentFlow) {
        // appendQueryParameter percent-encodes each value, so the device JSON travels as one
        // escaped parameter. deviceId is sent twice, inside user_device and as state.
        Uri registerUri = Uri.parse(serverUrl + "/SAAS/API/1.0/GET/user/devices/register").buildUpon().appendQueryParameter("user_device", getUserDevice(deviceId)).appendQueryParameter("app_product_id", "GreenBox-TemplateId").appendQueryParameter("response_type", "code").appendQueryParameter("redirect_uri", "awgb://oauth2").appendQueryParameter("type", "register").appendQueryParameter("state", deviceId).appendQueryParameter("device_name", Build.MANUFACTURER + ' ' + Build.MODEL).appendQueryParameter("isDeviceEnrollmentFlow", deviceEnrollmentFlow).build();
        Uri loginUri = Uri.parse(serverUrl + "/SAAS/auth/login").buildUpon().appendQueryParameter("dest", registerUri.toString()).appendQueryParameter("domain", this.configurationManager.getUserDomain()).appendQueryParameter("u", this.configurationManager.getSetUserName()).appendQueryParameter("groupId", this.configurationManager.getValidateUsernameMappedOg()).appendQueryParameter("userSecurityType", String.valueOf(this.configurationManager.getUserSecurityType())).appendQueryParameter("isDeviceEnrollmentFlow", deviceEnrollmentFlow).build();
        // Email is added only when it is non-null and not blank. A value made only of spaces is
        // left out entirely.
        boolean hasEmail = true;
        if (email == null || StringsKt.isBlank(email)) {
            hasEmail = false;
        }
        if (hasEmail) {
            loginUri = loginUri.buildUpon().appendQueryParameter("email", email).build();
        }
        String result = loginUri.toString();
        Intrinsics.checkExpressionValueIsNotNull(result, "uri.toString()");
        return result;
    }

    /**
     * osFamily and osName are both Android, machineName is the manufacturer, osVersion is the
     * numeric API level, and the model sits in a nested extendedAttributeMap.
     */
    public final String getUserDevice(String deviceId) {
        JSONObject userDevice = new JSONObject();
        JSONObject extendedAttributes = new JSONObject();
        try {
            extendedAttributes.put("model", Build.MODEL);
            userDevice.put("osFamily", "Android");
            userDevice.put("extendedAttributeMap", extendedAttributes);
            userDevice.put("machineName", Build.MANUFACTURER);
            userDevice.put("osVersion", Build.VERSION.SDK_INT);
            userDevice.put("osName", "Android");
            userDevice.put("deviceId", deviceId);
            String result = userDevice.toString();
            Intrinsics.checkExpressionValueIsNotNull(result, "userDevice.toString()");
            return result;
        } catch (JSONException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("JSONException while getting registration url - ");
            sb.append(e);
            throw new IllegalStateException(sb.toString());
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
