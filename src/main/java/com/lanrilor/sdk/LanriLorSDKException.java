package com.lanrilor.sdk;

public class LanriLorSDKException extends Exception {
    public static final long serialVersionUID = 1L;
    /**
     * Static and shared across instances: each new exception overwrites it, so it holds
     * the latest code from any thread, not necessarily this one's.
     */
    public static SDKStatusCode lastStatusCode = SDKStatusCode.SDK_RES_FAIL;

    private final SDKStatusCode statusCode;

    public LanriLorSDKException(SDKStatusCode code) {
        super(code.getStatusMessage());
        lastStatusCode = code;
        statusCode = code;
    }

    public SDKStatusCode getLastStatusCode() {
        return statusCode;
    }

}
