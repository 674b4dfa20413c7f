/*
 * Device admin callback set extended with one generic intent-received hook.
 */
package app.config;

import android.content.Context;
import android.content.Intent;

public interface IntentReceiver extends DeviceAdminCallbacks {
    void onIntentReceived(Context context, Intent intent);
}
