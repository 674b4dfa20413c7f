/*
 * Holds a snapshot of authentication and passcode state that round-trips through JSON with Gson.
 * getAuthMetaDataFromString parses a string into an instance, and convertToString writes one back
 * out. Both use the serialized names on the fields, so the JSON keys stay fixed even if the Java
 * field names change. Gson maps the nested PasscodeHistory, PasscodeMetadata and
 * PasscodeSettingMetadata objects from their matching keys.
 */
package com.lanrilor.login.ui.jsonmodel;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

public class AuthMetaData {

    /**
     * The JSON key differs from the field name, so a field can be renamed freely, but changing an
     * annotation value stops previously stored JSON from filling that field.
     */
    @SerializedName("PasscodeHistory")
    public PasscodeHistory passcodeHistory;

    @SerializedName("PasscodeMetadata")
    public PasscodeMetadata passcodeDetails;

    @SerializedName("PasscodeSettingMetadata")
    public PasscodeSettingMetadata passcodePolicy;

    @SerializedName("authType")
    public int authType;

    @SerializedName("isUserAuthenticated")
    public boolean isUserAuthenticated;

    @SerializedName("lastUserAuthTime")
    public long lastUserAuthTime;

    @SerializedName("currentOfflineAttempts")
    public int currentOfflineAttempts;

    @SerializedName("isPasscodeSet")
    public boolean isPasscodeSet;

    @SerializedName("createTimeStamp")
    public long createTimeStamp;

    @SerializedName("sourcePackage")
    public String sourcePackage;

    @SerializedName("appName")
    public String appName;

    @SerializedName("lastCredentialsEntryTime")
    public long lastCredentialsEntryTime;

    /**
     * Delegates to the full constructor with lastCredentialsEntryTime set to 0, for callers that
     * have no credential entry time to record.
     */
    public AuthMetaData(PasscodeHistory passcodeHistory, PasscodeMetadata passcodeDetails,
                        PasscodeSettingMetadata passcodePolicy, int authType, boolean isUserAuthenticated,
                        long lastUserAuthTime, int currentOfflineAttempts, boolean isPasscodeSet,
                        long createTimeStamp, String sourcePackage, String appName) {
        this(passcodeHistory, passcodeDetails, passcodePolicy, authType, isUserAuthenticated,
                lastUserAuthTime, currentOfflineAttempts, isPasscodeSet, createTimeStamp,
                sourcePackage, appName, 0);
    }

    public AuthMetaData(PasscodeHistory passcodeHistory, PasscodeMetadata passcodeDetails,
                        PasscodeSettingMetadata passcodePolicy, int authType, boolean isUserAuthenticated,
                        long lastUserAuthTime, int currentOfflineAttempts, boolean isPasscodeSet,
                        long createTimeStamp, String sourcePackage, String appName,
                        long lastCredentialsEntryTime) {
        this.passcodeHistory = passcodeHistory;
        this.passcodeDetails = passcodeDetails;
        this.passcodePolicy = passcodePolicy;
        this.authType = authType;
        this.isUserAuthenticated = isUserAuthenticated;
        this.lastUserAuthTime = lastUserAuthTime;
        this.currentOfflineAttempts = currentOfflineAttempts;
        this.isPasscodeSet = isPasscodeSet;
        this.createTimeStamp = createTimeStamp;
        this.sourcePackage = sourcePackage;
        this.appName = appName;
        this.lastCredentialsEntryTime = lastCredentialsEntryTime;
    }

    /**
     * Retrieves {@link AuthMetaData} from Json String.
     *
     * @param data, represents json rep of AuthMetaData
     * @return model representation of AuthMetadata, or null if its invalid json
     */
    public static AuthMetaData getAuthMetaDataFromString(String data) {
        // A null or empty string returns null before any Gson work, so callers must null-check the
        // result in this case as well as for bad JSON.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        Gson converter = new Gson();
        try {
            // This class has no no-arg constructor, so Gson allocates the instance without running
            // either constructor. Keys absent from the JSON leave their fields at 0, false or
            // null.
            return converter.fromJson(data, AuthMetaData.class);
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is caught, and it maps to null, the same result as empty
            // input.
            return null;
        }
    }

    /**
     * The output uses the serialized key names, so getAuthMetaDataFromString can read it back into
     * an equivalent object.
     */
    public String convertToString() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        // Only sourcePackage and appName are quoted; the nested objects print through their own
        // toString methods.
        return "AuthMetaData{" +
                "passcodeHistory=" + passcodeHistory +
                ", passcodeDetails=" + passcodeDetails +
                ", passcodePolicy=" + passcodePolicy +
                ", authType=" + authType +
                ", isUserAuthenticated=" + isUserAuthenticated +
                ", lastUserAuthTime=" + lastUserAuthTime +
                ", currentOfflineAttempts=" + currentOfflineAttempts +
                ", isPasscodeSet=" + isPasscodeSet +
                ", createTimeStamp=" + createTimeStamp +
                ", sourcePackage='" + sourcePackage + '\'' +
                ", appName='" + appName + '\'' +
                ", lastCredentialsEntryTime=" + lastCredentialsEntryTime +
                '}';
    }
}
