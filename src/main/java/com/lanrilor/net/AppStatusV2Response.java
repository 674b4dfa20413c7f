package com.lanrilor.net;

import com.google.gson.annotations.SerializedName;

/**
 * App status answer, version 2: the app's status and the device's enrollment status.
 */
public class AppStatusV2Response {
    @SerializedName("AppStatus")
    public AppStatus appStatus;
    /**
     * Matched by exact constant name; any other value leaves it null.
     */
    @SerializedName("EnrollmentStatus")
    public MDMStatusV1Message.Response.EnrollmentStatus enrollmentStatus;
}
