package com.lanrilor.agent.utility;

import android.content.Context;
import android.content.Intent;

import app.login.passcode.SdkContextManager;

/**
 * Intents for going back to the start of the app.
 */
public final class IntentHelper {
    private IntentHelper() {
    }

    /**
     * The app's launcher screen, which routes to whatever the app's state calls for: the app's own
     * AppUiConfig.getMainLauncherIntent, as SessionManager.launchSplash takes it.
     */
    public static Intent getSplashIntent(Context context) {
        Context app = context.getApplicationContext();
        // The app's own launcher intent is preferred; other apps fall back to the package's launch
        // intent.
        Intent launcher = app instanceof SdkContextManager.AppUiConfig ? ((SdkContextManager.AppUiConfig) app).getMainLauncherIntent()
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If neither exists, a bare ACTION_MAIN for this package is returned, so callers never get
        // null.
        return launcher != null ? launcher : new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
    }
}
