package app.elritor.login;

import android.net.Uri;
import android.os.Build;

import app.config.ConfigurationManager;
import app.enrollment.callback.UrlSource;

import kotlin.Metadata;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0007\n\u0002\u0010\u000b\n\u0002\b\u0002\b\u0017\u0018\0 \u00112\u00020\u0001:\u0001\u0011B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J*\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\b2\b\u0010\u000b\u001a\u0004\u0018\u00010\b2\u0006\u0010\f\u001a\u00020\bH\u0012J\u0010\u0010\r\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\bH\u0012J$\u0010\u000e\u001a\u00020\b2\u0006\u0010\u000f\u001a\u00020\b2\b\u0010\u000b\u001a\u0004\u0018\u00010\b2\b\b\u0002\u0010\f\u001a\u00020\u0010H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0092\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0092\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012"}, d2 = {"Lcom/lanrilor/agent/ui/activity/VIDMUrlBuilder;", "", "deviceInfo", "Lcom/lanrilor/agent/hub/interfaces/IDeviceInfo;", "configurationManager", "Lcom/lanrilor/agent/ConfigurationManager;", "(Lcom/lanrilor/agent/hub/interfaces/IDeviceInfo;Lcom/lanrilor/agent/ConfigurationManager;)V", "getUrl", "", "authServer", "udid", "emailAddress", "isDeviceEnrollmentFlow", "getUserDevice", "getVidmUrl", "gbUrl", "", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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

    public String getUrl(String gbUrl, String email, boolean deviceEnrollmentFlow) {
        Intrinsics.checkParameterIsNotNull(gbUrl, "gbUrl");
        return getVidmUrl(gbUrl, this.deviceInfo.getUrl(), email, String.valueOf(deviceEnrollmentFlow));
    }

    public final String getVidmUrl(String serverUrl, String deviceId, String email, String deviceEnrollmentFlow) {
        Uri registerUri = Uri.parse(serverUrl + "/SAAS/API/1.0/GET/user/devices/register").buildUpon().appendQueryParameter("user_device", getUserDevice(deviceId)).appendQueryParameter("app_product_id", "GreenBox-TemplateId").appendQueryParameter("response_type", "code").appendQueryParameter("redirect_uri", "awgb://oauth2").appendQueryParameter("type", "register").appendQueryParameter("state", deviceId).appendQueryParameter("device_name", Build.MANUFACTURER + ' ' + Build.MODEL).appendQueryParameter("isDeviceEnrollmentFlow", deviceEnrollmentFlow).build();
        Uri loginUri = Uri.parse(serverUrl + "/SAAS/auth/login").buildUpon().appendQueryParameter("dest", registerUri.toString()).appendQueryParameter("domain", this.configurationManager.getUserDomain()).appendQueryParameter("u", this.configurationManager.getSetUserName()).appendQueryParameter("groupId", this.configurationManager.getValidateUsernameMappedOg()).appendQueryParameter("userSecurityType", String.valueOf(this.configurationManager.getUserSecurityType())).appendQueryParameter("isDeviceEnrollmentFlow", deviceEnrollmentFlow).build();
        boolean hasEmail = true;
        if (email == null || StringsKt.isBlank(email)) {
            hasEmail = false;
        }
        if (hasEmail) {
            loginUri = Uri.parse(loginUri.toString() + "&email=" + email).buildUpon().build();
        }
        String result = loginUri.toString();
        Intrinsics.checkExpressionValueIsNotNull(result, "uri.toString()");
        return result;
    }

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
