/*
 * Holds the result of one authentication call, parsed from a JSON body by parseResponse into a
 * status code, success flag, user id and token. The nested AuthStatusCode maps the server's status
 * strings to constants. It also maps each constant to an SDKStatusCode, either as an exception
 * (toException) or as a message (toMessage). When parsing fails, the fields keep whatever they
 * held before: by default an empty token, UNKNOWN_ERROR, false and 0.
 */
package com.lanrilor.login;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationResponse
{
    /**
     * Stays empty unless the status is SUCCESS and a token field is present.
     */
    public String authToken = "";

    public long userId;
    /**
     * Starts as UNKNOWN_ERROR, so a body without a readable StatusCode reports that constant.
     */
    public AuthStatusCode statusCode = AuthStatusCode.UNKNOWN_ERROR;
    public boolean success;

    /**
     * Represents the status code type returned by the server.
     */
    public static enum AuthStatusCode
    {
        SUCCESS("AUTH-0"),

        INVALID_CREDS("AUTH-1001"),
        ACCOUNT_LOCKED("AUTH-1002"),
        INACTIVE_ACCOUNT("AUTH-1003"),
        NOT_MDM_ENROLLED("AUTH-1004"),

        INVALID_TOKEN("AUTH-1005"),
        DEVICE_NOT_FOUND("AUTH-1006"),

        CONFIGURATION_ERROR("AUTH-1007"),

        UNKNOWN_ERROR("AUTH--1");

        public String code;

        AuthStatusCode(@NonNull String code) {
            this.code = code;
        }

        @Nullable
        public static AuthStatusCode getCode(String code) {
            if (TextUtils.isEmpty(code)) {
                return UNKNOWN_ERROR;
            }
            for (AuthStatusCode sc : AuthStatusCode.values()) {
                if (sc.getCode().equals(code)) {
                    return sc;
                }
            }
            return UNKNOWN_ERROR;
        }

        @NonNull
        public static LanriLorSDKException toException(@NonNull AuthStatusCode statusCode) {
            SDKStatusCode sdkStatusCode;
            switch (statusCode) {
                case INVALID_CREDS:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_CREDS;
                    break;
                case ACCOUNT_LOCKED:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_ACCOUNT_LOCKED;
                    break;
                case INACTIVE_ACCOUNT:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_INACTIVE_ACCOUNT;
                    break;
                case NOT_MDM_ENROLLED:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_DEVICE_NOT_MDM_ENROLLED;
                    break;
                case INVALID_TOKEN:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_TOKEN;
                    break;
                case DEVICE_NOT_FOUND:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_DEVICE_NOT_FOUND;
                    break;
                case CONFIGURATION_ERROR:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_CONFIGURATION_ERROR;
                    break;
                case SUCCESS:
                    sdkStatusCode = SDKStatusCode.SDK_RES_SUCCESS;
                    break;
                default:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_UNKNOWN_ERROR;
            }
            return new LanriLorSDKException(sdkStatusCode);
        }

        @NonNull
        public static String toMessage(@NonNull AuthStatusCode statusCode) {
            SDKStatusCode sdkStatusCode;
            switch (statusCode) {
                case INVALID_CREDS:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_CREDS;
                    break;
                case ACCOUNT_LOCKED:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_ACCOUNT_LOCKED;
                    break;
                case INACTIVE_ACCOUNT:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_INACTIVE_ACCOUNT;
                    break;
                case NOT_MDM_ENROLLED:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_DEVICE_NOT_MDM_ENROLLED;
                    break;
                case INVALID_TOKEN:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_TOKEN;
                    break;
                case DEVICE_NOT_FOUND:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_DEVICE_NOT_FOUND;
                    break;
                case CONFIGURATION_ERROR:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_CONFIGURATION_ERROR;
                    break;
                case SUCCESS:
                    sdkStatusCode = SDKStatusCode.SDK_RES_SUCCESS;
                    break;
                default:
                    sdkStatusCode = SDKStatusCode.SDK_AUTH_ENDPOINT_UNKNOWN_ERROR;
            }
            return sdkStatusCode.getStatusMessage();
        }

        @NonNull
        public String getCode() {
            return code;
        }

    }

    private static final String TAG = "AuthenticationResponse";

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Parses the server response and initializes the fields of this response object with the contents.
     */
    public void parseResponse(@NonNull String responseBody) {
        try {

            JSONObject tokenObject = new JSONObject(responseBody);
            // getString throws JSONException when StatusCode is absent, and so does the
            // constructor when the body is not a JSON object. Either way all fields keep their
            // previous values.
            statusCode = AuthStatusCode.getCode(tokenObject.getString("StatusCode"));
            success = (statusCode == AuthStatusCode.SUCCESS);
            if (success) {
                // getLong throws when UserId is missing. statusCode and success are already set by
                // then, but the token is not.
                userId = tokenObject.getLong("UserId");

                // AWHMACKey takes precedence when present. Otherwise AWAuthenticationToken must
                // exist, or getString throws.
                if (!tokenObject.has("AWHMACKey")) {
                    authToken = tokenObject.getString("AWAuthenticationToken");
                } else {
                    authToken = tokenObject.getString("AWHMACKey");
                }

                tokenObject.optBoolean("IsEulaAcceptanceRequired");
                success = true;
            } else {
                // Failures are only logged here. Callers read statusCode or isSuccess to react.
                Logger2.warn(TAG, "Authentication endpoint, status code: " + statusCode + " error message: " + AuthStatusCode.toMessage(statusCode));
            }
        } catch (JSONException e) {
            // Only this JSON error is caught. Fields assigned before the failing step keep their
            // new values.
            Logger2.error(TAG, "Error parsing json response from authentication endpoint");
        }
    }

    @NonNull
    public AuthStatusCode getStatusCode() {
        return statusCode;
    }

    /**
     * If this is true, not only did the HTTP request work, but the Server gave us a valid auth token / hmackey token.
     */
    public boolean isSuccess() {
        return success;
    }

    public long getUserId() {
        return userId;
    }

}
