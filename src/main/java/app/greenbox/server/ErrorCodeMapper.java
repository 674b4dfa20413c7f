/*
 * Reads the "code" and "message" strings from a JSON error body and maps server error codes to
 * localized text. getErrorCode and getErrorMessage both return "" and log a warning when the body
 * is null, is not a JSON object with that string field, or holds an empty value, so callers never
 * receive null. getLocalizedError groups known codes into a few shared messages and formats any
 * other code into a generic registration-failure message. resolveErrorCode scans the message text
 * for an embedded errorCode 24 and swaps in "os.version.blacklisted", which getLocalizedError maps
 * to the device-blacklisted message.
 */
package app.greenbox.server;

import android.content.Context;
import android.text.TextUtils;

import app.sdkinfo.WsLog;
import app.ui.strings.StringIds;

import greenbox.auth.cookie.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCodeMapper {

    public final Context context;
    public final String logTag;

    public ErrorCodeMapper(Context context) {
        this.logTag = ErrorCodeMapper.class.getName();
        this.context = context;
    }

    public String getErrorCode(String body) {
        try {
            if (body == null) {
                WsLog.logWarning(logTag, "No error code in response.");
                return "";
            }
            JSONObject jsonObject = new JSONObject(body);
            // getString throws JSONException when the key is missing, and the catch below turns
            // that into "".
            String code = jsonObject.getString("code");
            if (TextUtils.isEmpty(code)) {
                WsLog.logWarning(logTag, "No error code in response.");
                return "";
            }
            return code;
        } catch (JSONException e) {
            WsLog.logWarning(logTag, "No error code in response.", e);
            return "";
        }
    }

    public String getErrorMessage(String body) {
        try {
            if (body == null) {
                WsLog.logWarning(logTag, "No error code in response.");
                return "";
            }
            JSONObject jsonObject = new JSONObject(body);
            // Same parsing as getErrorCode, but for the "message" field.
            String code = jsonObject.getString("message");
            if (TextUtils.isEmpty(code)) {
                WsLog.logWarning(logTag, "No error message in response.");
                return "";
            }
            return code;
        } catch (JSONException e) {
            WsLog.logWarning(logTag, "No error message in response.", e);
            return "";
        }
    }

    /**
     * errorCode must not be null, because a switch on a null String throws NullPointerException;
     * "" is allowed and falls through to the generic message.
     */
    public String getLocalizedError(String errorCode) {
        // Adapter error codes
        switch (errorCode) {

            // Device configuration error:
            case "device.blacklisted.error":
            case "os.version.blacklisted":
                return context.getString(StringIds.lanrilor_error_device_blacklisted);

            // Device registered error
            case "device.registered.to.another.user":
            case "device.already.registered":
            case "device.registered.under.another.group":
                return context.getString(StringIds.lanrilor_error_already_registered);

            // Workspace integration
            case "adapter.configNotFound":
                return context.getString(StringIds.lanrilor_error_integration);

            case "mdm.childgroups.invalid.groupid":
            case "mdm.invalid.groupid":
                return context.getString(StringIds.invalid_child_group);

            case "mdm.childgroups.invalid.username":
                return context.getString(StringIds.invalid_username);

            case "mdm.childgroups.redirect":
                return context.getString(StringIds.invalid_redirect);

            // Device registration or enrollment failed
            case "device.container.registration.failed":
            case "device.enrollment.error":
            case "feature.toggle.config.mismatch":
            case "device.enrollment.restrictions":
            case "invalid.user.agent":
            case "http.client.unmapped.error":
                return context.getString(StringIds.lanrilor_error_device_registration);

        }
        // Any unlisted code, including "", is passed as the format argument of the generic failure
        // string, so the user still sees the raw code.
        return context.getString(StringIds.wiped_registration_fail, errorCode);
    }

    /**
     * Maps an OS version blacklist error in the response message to its error code.
     *
     * @param response  the server response
     * @param errorCode the error code returned when no blacklist error is found
     */
    public String resolveErrorCode(Response response, String errorCode) {
        String message = getErrorMessage(response.getBody());
        // This is a plain substring test on the message text: a message containing
        // {"errorCode":24} yields "os.version.blacklisted", and any other message returns the
        // given code unchanged.
        if (message.contains("\"errorCode\":24")) {
            errorCode = "os.version.blacklisted";
        }
        return errorCode;
    }
}
