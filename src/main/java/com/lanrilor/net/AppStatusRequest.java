package com.lanrilor.net;

import com.google.gson.annotations.SerializedName;

/**
 * The app status request body: the app's package, version and group.
 */
public class AppStatusRequest {
    /**
     * The serialized names are the JSON keys sent; renaming a field leaves them unchanged.
     */
    @SerializedName("BundleId")
    public final String bundleId;
    @SerializedName("AppVersion")
    public final String appVersion;
    @SerializedName("GroupId")
    public final String groupId;

    public AppStatusRequest(String bundleId, String appVersion, String groupId) {
        this.bundleId = bundleId;
        this.appVersion = appVersion;
        this.groupId = groupId;
    }
}
