/*
 * Beacon entity for the app itself: it reports the package's version name as the app name, the
 * package name as BundleId and any caller-supplied custom properties, and it never sends a
 * location. Its other hooks add nothing.
 */
package app.beacon3;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.util2.AppInfoUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBeacon extends BeaconEntity {
    public Map<String, String> customProperties;

    /**
     * Uses the context-only parent constructor, so the root check runs and no serial number or GPS
     * data is sent; the map is stored by reference, not copied.
     */
    public DeviceBeacon(Context context, @Nullable Map<String, String> customProperties) {
        super(context);
        this.customProperties = customProperties;
    }

    @Override
    public String getAppName() {
        String appName = AppInfoUtils.getAppVersionName(context, context.getPackageName());
        // A null or empty version name becomes "Unknown".
        return TextUtils.isEmpty(appName) ? "Unknown" : appName;
    }

    @Override
    public void addExtras(JSONObject message) throws JSONException {
        // do nothing
    }

    @Override
    public void addBasicInfo(JSONObject message) throws JSONException {
        // do nothing
    }

    @Override
    public void addCustomProperties(JSONObject message) throws JSONException {
        // A null map adds nothing, and an entry whose key or value is null or empty is skipped.
        if (customProperties != null) {
            for (Map.Entry<String, String> entry : customProperties.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    message.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public void addOptionalFields(JSONObject message) throws JSONException {
        // do nothing
    }

    @Override
    public void addAppIdentifiers(JSONObject message) throws JSONException {
        message.put("BundleId", context.getPackageName());
    }

    @Override
    public Location getLocation() {
        // Returning null means addLocation never adds GPSData for this entity.
        return null;
    }
}
