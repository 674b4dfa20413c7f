package com.lanrilor.net;

import com.google.gson.annotations.SerializedName;

/**
 * App status answer, version 1: the app's status only.
 */
public class AppStatusV1Response {
    /**
     * Gson leaves this null when the JSON value matches no constant.
     */
    @SerializedName("AppStatus")
    public AppStatus appStatus;
}
