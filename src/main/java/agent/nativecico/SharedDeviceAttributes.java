/*
 * Holds the shared-device settings read from configuration as an immutable value and converts them
 * to JSON. Each field carries a Gson serialized name that matches the key toJson writes, so both
 * forms use the same keys. Only sharedDeviceMode must be non-null. The passcode, URL and
 * registration type may be null and are then left out of the JSON, while systemAppsEnabled is
 * always written. equals and hashCode compare all five fields.
 */
package agent.nativecico;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;
import java.util.Objects;

public final class SharedDeviceAttributes {

    @Expose
    @SerializedName("shared_device_mode")
    public final String sharedDeviceMode;

    @Expose
    @SerializedName("admin_passcode")
    public final String adminPasscode;

    @Expose
    @SerializedName("system_apps_enabled")
    public final boolean systemAppsEnabled;

    @Expose
    @SerializedName("entitlements_url")
    public final String entitlementsUrl;

    @Expose
    @SerializedName("android_work_registration_type")
    public final String galreZoRegistrationType;

    public SharedDeviceAttributes(
            String sharedDeviceMode,
            String adminPasscode,
            boolean systemAppsEnabled,
            String entitlementsUrl,
            String galreZoRegistrationType) {
        // Only the mode is checked, so a null mode throws here, while null values for the other
        // three strings are accepted and then skipped by toJson.
        Intrinsics.checkParameterIsNotNull(sharedDeviceMode, "sharedDeviceMode");
        this.sharedDeviceMode = sharedDeviceMode;
        this.adminPasscode = adminPasscode;
        this.systemAppsEnabled = systemAppsEnabled;
        this.entitlementsUrl = entitlementsUrl;
        this.galreZoRegistrationType = galreZoRegistrationType;
    }

    /**
     * Builds the object key by key. For example, mode "launcher", no passcode, apps enabled and
     * nothing else gives {"shared_device_mode":"launcher","system_apps_enabled":true}.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();

        result.put("shared_device_mode", sharedDeviceMode);
        if (adminPasscode != null) {
            result.put("admin_passcode", adminPasscode);
        }

        // The boolean is written unconditionally, so the key is present even when the value is
        // false.
        result.put("system_apps_enabled", systemAppsEnabled);

        if (entitlementsUrl != null) {
            result.put("entitlements_url", entitlementsUrl);
        }

        if (galreZoRegistrationType != null) {
            result.put("android_work_registration_type", galreZoRegistrationType);
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SharedDeviceAttributes) {
                SharedDeviceAttributes sharedDeviceAttributes = (SharedDeviceAttributes) obj;
                if (Objects.equals(this.sharedDeviceMode, sharedDeviceAttributes.sharedDeviceMode)
                        && Objects.equals(this.adminPasscode, sharedDeviceAttributes.adminPasscode)) {
                    boolean systemAppsEnabled = this.systemAppsEnabled;
                    boolean otherSystemAppsEnabled = sharedDeviceAttributes.systemAppsEnabled;
                    // True exactly when both booleans are equal.
                    if (systemAppsEnabled ? otherSystemAppsEnabled : !otherSystemAppsEnabled) {
                        if (Objects.equals(
                                        this.entitlementsUrl,
                                        sharedDeviceAttributes.entitlementsUrl)
                                && Objects.equals(
                                        this.galreZoRegistrationType,
                                        sharedDeviceAttributes.galreZoRegistrationType)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String sharedDeviceMode = this.sharedDeviceMode;
        int i = 0;
        // Each field's hash is added to a running total, which is multiplied by 31 before the next
        // field is added. A null string counts as 0 and the boolean counts as 1 or 0. For example,
        // mode "a" (hash 97) with every other field null or false gives 97·31⁴ = 89581537, and
        // larger totals wrap around in int arithmetic.
        int hashCode = (sharedDeviceMode != null ? sharedDeviceMode.hashCode() : 0) * 31;
        String adminPasscode = this.adminPasscode;
        int hashCode2 = (hashCode + (adminPasscode != null ? adminPasscode.hashCode() : 0)) * 31;
        boolean systemAppsEnabled = this.systemAppsEnabled;
        int systemAppsHash = systemAppsEnabled ? 1 : 0;
        if (systemAppsEnabled) {
            systemAppsHash = 1;
        }
        int i3 = (hashCode2 + systemAppsHash) * 31;
        String entitlementsUrl = this.entitlementsUrl;
        int hashCode3 = (i3 + (entitlementsUrl != null ? entitlementsUrl.hashCode() : 0)) * 31;
        String galreZoRegistrationType = this.galreZoRegistrationType;
        if (galreZoRegistrationType != null) {
            i = galreZoRegistrationType.hashCode();
        }
        return hashCode3 + i;
    }

    @Override
    public String toString() {
        // the passcode is masked so that it does not end up in logs
        return "SharedDeviceAttributes(sharedDeviceMode="
                + this.sharedDeviceMode
                + ", adminPasscode="
                + (this.adminPasscode != null ? "****" : null)
                + ", systemAppsEnabled="
                + this.systemAppsEnabled
                + ", entitlements_url="
                + this.entitlementsUrl
                + ", galreZoRegistrationType="
                + this.galreZoRegistrationType
                + ")";
    }
}
