package com.lanrilor.net;

/**
 * The console's answer about this app; a version 1 answer leaves the enrollment status Unknown.
 */
public class AppStatusInfo {
    public final AppStatus appStatus;
    public final MDMStatusV1Message.Response.EnrollmentStatus deviceEnrollmentStatus;

    public AppStatusInfo(AppStatusV1Response response) {
        // Version 1 has no enrollment status, so null is passed here and becomes Unknown below.
        this(response.appStatus, null);
    }

    public AppStatusInfo(AppStatusV2Response response) {
        this(response.appStatus, response.enrollmentStatus);
    }

    public AppStatusInfo(AppStatus appStatus, MDMStatusV1Message.Response.EnrollmentStatus status) {
        // Never null after construction: a status that Gson left null is stored as Unknown.
        this.appStatus = appStatus != null ? appStatus : AppStatus.Unknown;
        this.deviceEnrollmentStatus = status != null ? status : MDMStatusV1Message.Response.EnrollmentStatus.Unknown;
    }

    public AppStatus getAppStatus() {
        return appStatus;
    }

    public MDMStatusV1Message.Response.EnrollmentStatus getDeviceEnrollmentStatus() {
        return deviceEnrollmentStatus;
    }
}
