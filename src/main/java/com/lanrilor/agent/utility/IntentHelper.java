package com.lanrilor.agent.utility;

import android.content.Context;
import android.content.Intent;

/**
 * Intents for going back to the start of the app.
 */
public final class IntentHelper {
    private IntentHelper() {
    }

    /** The app's launcher screen, which routes to whatever the app's state calls for. */
    public static Intent getSplashIntent(Context context) {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launcher != null ? launcher : new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
    }
}
