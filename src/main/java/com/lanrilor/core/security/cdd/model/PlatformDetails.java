package com.lanrilor.core.security.cdd.model;

/**
 * What the detection engine is told about the platform, the app and the console it belongs to.
 */
public class PlatformDetails {
    /**
     * Every field is text, the process id included, and none is checked for null.
     */
    public final String platform;
    public final String osVersion;
    public final String appPackage;
    public final String sdkVersion;
    public final String processId;
    public final String deviceManufacturer;
    public final String deviceModel;
    public final String groupId;
    public final String serverUrl;

    /**
     * Nine String arguments in a row: swapping two still compiles, so keep the order of the
     * fields.
     */
    public PlatformDetails(String platform, String osVersion, String appPackage, String sdkVersion, String processId,
                           String deviceManufacturer, String deviceModel, String groupId, String serverUrl) {
        this.platform = platform;
        this.osVersion = osVersion;
        this.appPackage = appPackage;
        this.sdkVersion = sdkVersion;
        this.processId = processId;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;
        this.groupId = groupId;
        this.serverUrl = serverUrl;
    }
}
