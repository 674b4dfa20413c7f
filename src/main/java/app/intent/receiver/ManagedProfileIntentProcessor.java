/*
 * Sends both the platform and the app's own profile-provisioned actions to onProfileProvisioned;
 * other actions are ignored.
 */
package app.intent.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * This processor responds to the MANAGED_PROFILE_PROVISIONED action.
 */

public class ManagedProfileIntentProcessor implements IntentProcessor {

    @Override
    public void process(Context context, Intent intent) {
        String action = intent.getAction();

        switch (action) {
            // Both action strings fall through to the same handler.
            case "android.app.action.MANAGED_PROFILE_PROVISIONED":
            case "com.lanrilor.action.MANAGED_PROFILE_PROVISIONED":
                onProfileProvisioned();
                break;
        }
    }

    public final void onProfileProvisioned() {

    }

}
