/*
 * Maps each clear reason code to a message string resource and resolves it against a context.
 */
package app.wipe;

import android.content.Context;

import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.resources.StringIds;

public class WipeReasonMessages {
    public static String getWipeMessage(Context context, ClearReasonCode reasonCode) {
        return context.getString(getWipeMessageResId(reasonCode));
    }

    public static int getWipeMessageResId(ClearReasonCode reasonCode) {
        // Several codes share one resource: for example, COMPROMISE_DETECTED_AW and
        // CTS_INCOMPATIBLE both give wiped_rooted. ANCHOR_APP, ANCHOR_APP_UN_INSTALLED and any
        // unlisted code fall to workspace_wiped_title. A null code throws NullPointerException at
        // the switch.
        switch (reasonCode) {
            case BREAK_MDM_COMMAND:
            case APP_STATUS_ENDPOINT:
                return StringIds.wiped_from_server;
            case COMPROMISE_DETECTED_AW:
            case COMPROMISE_DETECTED_GUARD_IT:
            case COMPROMISE_DETECTED_ENSURE_IT:
            case CTS_INCOMPATIBLE:
                return StringIds.wiped_rooted;
            case REQUESTED_BY_APP:
            case USER_DELETE_ACCOUNT_AND_SERVICE:
                return StringIds.wipe_by_user;
            case MAX_ATTEMPT_VIOLATION:
                return StringIds.wiped_passcode_fail;
            case ANCHOR_APP:
            case ANCHOR_APP_UN_INSTALLED:
            default:
                return StringIds.workspace_wiped_title;
        }
    }
}
