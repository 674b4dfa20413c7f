package com.lanrilor.workspace.ui.tunnel;

import android.app.Activity;

/**
 * What the tunnel app answered to the permission request, by the result code of its activity.
 */
public enum TunnelPermissionStatus {
    SSO_OK(Activity.RESULT_OK),
    SSO_CANCELLED(Activity.RESULT_CANCELED),
    /**
     * RESULT_FIRST_USER is 1, beside RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    PERMISSION_ALREADY_GRANTED(Activity.RESULT_FIRST_USER),
    /**
     * Integer.MIN_VALUE keeps UNKNOWN apart from the codes above; fromValue returns it for any
     * code that does not match.
     */
    UNKNOWN(Integer.MIN_VALUE);

    private final int resultCode;

    TunnelPermissionStatus(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Any code that the tunnel app does not send gives UNKNOWN, never null.
     */
    public static TunnelPermissionStatus fromValue(int resultCode) {
        for (TunnelPermissionStatus status : values()) {
            if (status.resultCode == resultCode) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
