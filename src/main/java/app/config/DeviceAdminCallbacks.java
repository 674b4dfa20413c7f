/*
 * Callback contract taking an Android Context and Intent for admin enable, disable, password
 * change, failure and success, readiness and generic receive events, plus a per-user receive
 * variant and a description getter.
 */
package app.config;

import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

public interface DeviceAdminCallbacks {
    void onEnabled(Context context, Intent intent);

    void onReceiveForUser(Context context, Intent intent, UserHandle userHandle);

    void onDisabled(Context context, Intent intent);

    void onPasswordChanged(Context context, Intent intent);

    void onPasswordFailed(Context context, Intent intent);

    void onPasswordSucceeded(Context context, Intent intent);

    void onReady(Context context, Intent intent);

    void onReceive(Context context, Intent intent);

    CharSequence getDescription(Context context, Intent intent);
}
